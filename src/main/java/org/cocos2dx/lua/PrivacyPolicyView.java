/*
 * Lets an activity load a page with JavaScript on. A plain WebViewClient keeps link navigation
 * inside the view instead of handing it to another app.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The in-app browser's page view. Pages run JavaScript, as they call the "android" bridge and
 * the activities call their javascript: functions, and links open inside the view.
 */
public class PrivacyPolicyView extends WebView {

    public PrivacyPolicyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(Activity activity, String url) {
        getSettings().setJavaScriptEnabled(true);
        // Settings and client are applied before loadUrl, so the first page already runs its
        // scripts.
        setWebViewClient(new WebViewClient());
        loadUrl(url);
    }
}
