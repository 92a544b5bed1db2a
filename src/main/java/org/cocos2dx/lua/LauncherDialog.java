/*
 * Singleton that builds and shows the consent dialog used by LauncherActivity. A caller sets a
 * ClickEventListener with setOnTipItemClickListener and then calls create. create shows a dialog
 * inflated from launcher_dialog, with clickable spans in its content text. The buttons and the
 * spans report back through the listener. The listener and clickTime live on the single instance,
 * so they persist from one show to the next.
 */
package org.cocos2dx.lua;

import air.com.bbfriend.ddsz.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class LauncherDialog {
    /**
     * Created lazily by getInstance, using a double-checked lock on the class.
     */
    private static LauncherDialog instance = null;
    private Dialog tipDialog;
    /**
     * Elapsed-realtime of the last cancel click; it stays 0 until the first cancel.
     */
    private long clickTime = 0;

    private ClickEventListener listener;
    private int titleColorBg = Color.parseColor("#6bcaf6");
    private int confirmColorBg = Color.parseColor("#6bcaf6");
    private int cancelColorBg = Color.parseColor("#ffffff");

    private LauncherDialog() {

    }

    public static LauncherDialog getInstance() {
        if (instance == null) {
            synchronized (LauncherDialog.class) {
                if (instance == null) {
                    instance = new LauncherDialog();
                }
            }
        }
        return instance;
    }

    public void showConnectDialog(Context mContext) {

        // Any dialog already showing is closed first, so tipDialog holds at most one dialog. This
        // happens even when the guard below returns early.
        dismiss();
        // 防止取消后快速重复弹出
        long currentTime = SystemClock.elapsedRealtime();
        // Example: a cancel at 10000 ms elapsed followed by a new show at 10300 ms gives 300 <
        // 500, so nothing is shown; a show at 10600 ms goes ahead.
        if (currentTime - clickTime < 500) {
            return;
        }

        tipDialog = new AlertDialog.Builder(mContext).create();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final WindowManager.LayoutParams params = tipDialog.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            tipDialog.getWindow().setAttributes(params);
        }
        tipDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.launcher_dialog, null, false);
        TextView titleView = view.findViewById(R.id.title);
        TextView contentView = view.findViewById(R.id.content);
        TextView cancelBtn = view.findViewById(R.id.cancelBtn);
        TextView confirmBtn = view.findViewById(R.id.confirmBtn);

        SpannableStringBuilder spannableString = new SpannableStringBuilder(contentView.getText().toString());

        // Spans are applied only when the channel is neither 29 nor 47. They use fixed character
        // offsets into the layout's content text, so editing that text moves the links.
        // getChannelName needs LauncherActivity._instance to be set already.
        int channelName = LauncherActivity.getChannelName();
        if (channelName != 29 && channelName != 47) {
            // The end offsets are exclusive: characters 62–73 open the privacy policy, 84–93 the
            // agreement, and 75–82 the child policy. These match the mNum cases in
            // ClickSpan.onClick.
            spannableString.setSpan(new ClickSpan(mContext, 1), 62, 74, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickSpan(mContext, 2), 84, 94, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickSpan(mContext, 3), 75, 83, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        contentView.setText(spannableString);
        // LinkMovementMethod is what lets taps on the spans reach ClickSpan.onClick.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        titleView.setBackgroundColor(titleColorBg);
        confirmBtn.setBackgroundColor(confirmColorBg);
        cancelBtn.setBackgroundColor(cancelColorBg);

        cancelBtn.setOnClickListener(v -> {
            // Only cancel records clickTime, so the 500 ms guard applies after a cancel but not
            // after a confirm.
            clickTime = SystemClock.elapsedRealtime();
            tipDialog.dismiss();
            if (listener != null) {
                listener.cancelBtnClick();
            }
        });
        confirmBtn.setOnClickListener(v -> {
            tipDialog.dismiss();
            if (listener != null) {
                listener.confirmBtnClick();
            }
        });
        //拦截搜索键
        tipDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_SEARCH);
        tipDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // show() runs before setCancelable and setContentView because AlertDialog installs its own
        // content when it is first shown; setting the custom view afterwards keeps that view from
        // being replaced. With setCancelable(false), back does not close the dialog, and the key
        // listener consumes only the search key.
        tipDialog.show();
        tipDialog.setCancelable(false);
        tipDialog.getWindow().setContentView(view);

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int windowWidth = outMetrics.widthPixels;
        WindowManager.LayoutParams params = tipDialog.getWindow().getAttributes();
        // The width is half the screen width in pixels: for example, 1080 px gives 540. The
        // attributes are set after show, so they apply to the live window.
        params.width = (int) (windowWidth * 0.5);
        tipDialog.getWindow().setAttributes(params);
    }

    public void dismiss() {
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }
    }

    public LauncherDialog setOnTipItemClickListener(ClickEventListener listener) {
        this.listener = listener;
        return this;
    }

    public void create(Context mContext) {
        showConnectDialog(mContext);
    }

    public interface ClickEventListener {
        void cancelBtnClick();

        void confirmBtnClick();

        void agreementUrlClick(View view);

        void privacyUrlClick(View view);

        void childPrivacyUrlClick(View view);
    }

    class ClickSpan extends ClickableSpan {
        Context mContext;
        Integer mNum;

        public ClickSpan() {
        }

        public ClickSpan(Context context, Integer num) {
            mContext = context;
            mNum = num;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Any value other than 1, 2 or 3 falls back to the privacy link. Nothing happens
                // when no listener has been set.
                if (mNum == 1) {
                    listener.privacyUrlClick(view);
                } else if (mNum == 2) {
                    listener.agreementUrlClick(view);
                } else if (mNum == 3) {
                    listener.childPrivacyUrlClick(view);
                } else {
                    listener.privacyUrlClick(view);
                }
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Draws the span text in the color resource with no underline, using the mContext
            // passed to the two-argument constructor.
            ds.setColor(ContextCompat.getColor(mContext, R.color.color_6bcaf6));//设置内容颜色
            ds.setUnderlineText(false);// 去掉下划线
        }
    }
}
