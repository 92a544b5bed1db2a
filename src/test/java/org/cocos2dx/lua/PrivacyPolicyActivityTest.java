/*
 * Tests PrivacyPolicyActivity opened with a url extra. Its page view loads that URL with
 * JavaScript on. Back runs the page's closePage function and finishes the activity, and the page's
 * android bridge method payResult also closes it.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.bbfriend.ddsz.R;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {
    private static final String URL = "https://app.example/privacy_kid.html";

    /**
     * Runs the full startup, so the URL has already been loaded when the test checks it.
     */
    private PrivacyPolicyActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicyActivity.class)
                .putExtra("url", URL);
        return Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheUrlAndBackClosesThePage() {
        PrivacyPolicyActivity activity = open();
        WebView view = activity.findViewById(R.id.privacyPolicyView);
        ShadowWebView page = shadowOf(view);
        assertEquals(URL, page.getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back is handed to the page as a javascript: URL before the activity finishes.
        assertEquals("javascript:closePage()", page.getLastLoadedUrl());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePagesBridgeClosesIt() throws Exception {
        PrivacyPolicyActivity activity = open();
        Object bridge = shadowOf((WebView) activity.findViewById(R.id.privacyPolicyView)).getJavascriptInterface("android");
        // The page offers the same bridge method name as the pay page; here, calling it closes the
        // activity.
        Method payResult = bridge.getClass().getMethod("payResult", String.class);
        payResult.setAccessible(true);
        payResult.invoke(bridge, "ok");
        // The finish is checked only after the main looper has run the work that was posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
