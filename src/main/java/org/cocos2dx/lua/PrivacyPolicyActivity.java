/*
 * Shows a privacy policy page from the "url" intent extra in a custom web view and closes when the
 * page or the back key asks. The page reaches AndroidBridge as "android".
 */
package org.cocos2dx.lua;

import air.com.bbfriend.ddsz.R;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

public class PrivacyPolicyActivity extends Activity {

    PrivacyPolicyView webView;
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy);
        webView = findViewById(R.id.privacyPolicyView);
        webView.addJavascriptInterface(new AndroidBridge(), "android");
        String privacyPolicyUrl = getIntent().getStringExtra("url");
        webView.load(this, privacyPolicyUrl);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        try {
            if (keyCode == KeyEvent.KEYCODE_BACK && (webView.getVisibility() == View.VISIBLE)) {

                webView.loadUrl("javascript:closePage()");
                webView.destroy();
                finish();
                return true;
            }


        } catch (Exception e) {
            e.printStackTrace();
            // A caught exception reports the key as unhandled and skips the default handler.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    private class AndroidBridge {
        @JavascriptInterface
        public void payResult(final String result) {
            // The result argument is ignored. JavaScript calls arrive off the main thread, so
            // finish is posted to it.
            handler.post(new Runnable() {
                public void run() {
                    finish();
                }
            });
        }
    }
}
