/*
 * Entry screen that gates the app behind a privacy consent. onCreate goes fullscreen and reads the
 * "Privacy" flag from the "Data" preferences. It then either opens AppActivity directly or shows
 * LauncherDialog. Confirming writes the flag and opens AppActivity, cancelling ends the process,
 * and the link callbacks open PrivacyPolicyActivity with a URL and a title. The static _instance
 * is set in onCreate and backs the static screen-size and channel helpers, so those helpers work
 * only after this activity has been created.
 */
package org.cocos2dx.lua;

import air.com.bbfriend.ddsz.R;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LauncherActivity extends Activity {
    private static final String SP_KEY = "device_channel";
    public static final String START_FLAG = "META-INF/channel_";
    private ImageView tImageView = null;
    /**
     * Holds the last created LauncherActivity. The static helpers and the dialog callbacks read
     * it, so it must be assigned before showLauncherDialog runs.
     */
    private static LauncherActivity _instance = null;//全局静态变量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("Solo Tag", "======= LauncherActivity =======");
        super.onCreate(savedInstanceState);

        /**
         * 屏幕挖孔全面屏
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Immersive sticky mode hides both the status and navigation bars; a swipe shows them
        // briefly, and then they hide again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        setContentView(R.layout.activity_luncher);
        _instance = this;
        String privacySign = readPrivacy();
        Log.d("Solo Tag", "LauncherActivity privacySign=" + privacySign);
        // A stored value other than "no" or "yes" takes neither branch and leaves the launcher
        // layout on screen.
        if (privacySign.equals("no")) {
            showLauncherDialog();
        } else if (privacySign.equals("yes")) {
            Intent intent = new Intent();
            intent.setClass(_instance, AppActivity.class);
            startActivity(intent);
            // finishAffinity removes the launcher from the task, so pressing back in AppActivity
            // does not return here.
            finishAffinity();
        }
    }

    private void showLauncherDialog() {
        LauncherDialog.getInstance().setOnTipItemClickListener(new LauncherDialog.ClickEventListener() {
            @Override
            public void cancelBtnClick() {
                // System.exit follows finishAffinity so that the whole process ends, not only the
                // activities.
                LauncherActivity.this.finishAffinity();
                System.exit(0);
            }

            @Override
            public void confirmBtnClick() {
                // The flag is committed before AppActivity starts, so the next launch takes the
                // "yes" path in onCreate.
                _instance.writePrivacy();
                Intent intent = new Intent();
                intent.setClass(_instance, AppActivity.class);
                startActivity(intent);
                LauncherActivity.this.finishAffinity();
            }

            @Override
            public void agreementUrlClick(View view) {
                // A transparent highlight hides the background that LinkMovementMethod draws on
                // the tapped span.
                if (view instanceof TextView)
                    ((TextView) view).setHighlightColor(LauncherActivity.this.getResources().getColor(android.R.color.transparent));
                System.out.println("跳转至用户服务协议");
                Intent intent = new Intent();
                intent.setClass(_instance, PrivacyPolicyActivity.class);
                // The query carries the current time in milliseconds, so each click produces a
                // different URL.
                intent.putExtra("url", "https://app.example/agreement.html?close=hidden&ran=" + System.currentTimeMillis());
                intent.putExtra("title", "用户服务使用协议");
                startActivity(intent);
            }

            @Override
            public void privacyUrlClick(View view) {
                if (view instanceof TextView)
                    ((TextView) view).setHighlightColor(LauncherActivity.this.getResources().getColor(android.R.color.transparent));
                System.out.println("跳转至隐私政策");
                Intent intent = new Intent();
                intent.setClass(_instance, PrivacyPolicyActivity.class);
                intent.putExtra("url", "https://app.example/privacy.html?app=ddsz&close=hidden&ran=" + System.currentTimeMillis());
                intent.putExtra("title", "哆哆识字隐私保护协议");
                startActivity(intent);
            }

            @Override
            public void childPrivacyUrlClick(View view) {
                if (view instanceof TextView)
                    ((TextView) view).setHighlightColor(LauncherActivity.this.getResources().getColor(android.R.color.transparent));
                System.out.println("跳转至儿童隐私政策");
                Intent intent = new Intent();
                intent.setClass(_instance, PrivacyPolicyActivity.class);
                intent.putExtra("url", "https://app.example/privacy_kid.html?close=hidden&ran=" + System.currentTimeMillis());
                intent.putExtra("title", "儿童隐私政策");
                startActivity(intent);
            }
        }).create(this);
    }

    private boolean writePrivacy() {
        SharedPreferences.Editor editor = getSharedPreferences("Data", MODE_PRIVATE).edit();
        editor.putString("Privacy", "yes");
        // commit writes synchronously and returns whether the write succeeded; confirmBtnClick
        // ignores that result.
        return editor.commit();
    }

    private String readPrivacy() {
        SharedPreferences sp = getSharedPreferences("Data", MODE_PRIVATE);
        // A missing key yields "no", so a fresh install shows the consent dialog.
        String privacySign = sp.getString("Privacy", "no");
        return privacySign;
    }

    private void clear() {
        SharedPreferences.Editor editor = getSharedPreferences("Data", MODE_PRIVATE).edit();
        // Removes every key in "Data", including "Privacy", so the next launch would show the
        // dialog again; apply writes asynchronously.
        editor.clear();
        editor.apply();
    }

    public static int getScreenWidth() {
        // Reads the default display metrics through _instance, which is null until onCreate has
        // run; getScreenHeight works the same way.
        WindowManager wm = (WindowManager) _instance.getSystemService(WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) _instance.getSystemService(WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getChannelName() {
        // This default is returned when no entry matches or the APK cannot be read.
        String channelName = "14";//默认值
        ZipFile zipfile = null;
        try {
            // The channel is read from entry names inside the installed APK file itself.
            String apkPath = _instance.getPackageCodePath();
            zipfile = new ZipFile(apkPath);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // The prefix is 20 characters long, which is why substring(20) keeps only the
                // suffix: "META-INF/cztchannel_5" gives "5". The loop does not break, so when
                // several entries match, the last one in entry order wins.
                if (entryName.startsWith("META-INF/cztchannel_")) {
                    channelName = entryName.substring(20, entryName.length());//获取渠道名
                    System.out.print("CHANNEL_NAME=====" + channelName);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        System.out.print("CHANNEL_NAME=" + channelName);
        // Integer.parseInt throws NumberFormatException if the suffix is not a decimal integer.
        return Integer.parseInt(channelName);
    }

}
