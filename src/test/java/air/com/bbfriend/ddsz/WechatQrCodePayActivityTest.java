/*
 * Robolectric tests of WechatQrCodePayActivity. The activity is opened with a payUrl extra, its
 * web view is inspected through the WebView shadow, and the page's android bridge is called by
 * reflection. Lua calls are read from the log that Cocos2dxLuaJavaBridge writes under its TAG.
 */
package air.com.bbfriend.ddsz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class WechatQrCodePayActivityTest {
    private static final String PAY_URL = "https://app.example/pay.html?order=7";

    /**
     * Runs the activity's full startup, so the page has already been loaded when the test checks
     * it.
     */
    private WechatQrCodePayActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WechatQrCodePayActivity.class)
                .putExtra("payUrl", PAY_URL);
        return Robolectric.buildActivity(WechatQrCodePayActivity.class, intent).setup().get();
    }

    /**
     * Each test triggers exactly one Lua call, so the first log entry under the bridge's tag is
     * the one under test.
     */
    private String lua() {
        return ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG).get(0).msg;
    }

    @Test
    public void payResultReachesTheGameAndClosesThePage() throws Exception {
        WechatQrCodePayActivity activity = open();
        WebView view = activity.findViewById(R.id.wechatQrCodePayView);
        assertEquals(PAY_URL, shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());

        Object bridge = shadowOf(view).getJavascriptInterface("android");
        Method payResult = bridge.getClass().getMethod("payResult", String.class);
        // setAccessible lets the call go through even when the bridge's class is not public.
        payResult.setAccessible(true);
        payResult.invoke(bridge, "success");
        // Drains work posted to the main thread. The Lua call and the finish are checked only
        // after this.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onWeChatQrCodePayResult(success)", lua());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backTellsThePageAndTheGameAndCloses() {
        WechatQrCodePayActivity activity = open();
        WebView view = activity.findViewById(R.id.wechatQrCodePayView);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back must run the page's onKeyBack, call onClosePayWebview in Lua, and finish the
        // activity.
        assertEquals("javascript:onKeyBack()", shadowOf(view).getLastLoadedUrl());
        assertEquals("onClosePayWebview()", lua());
        assertTrue(activity.isFinishing());
    }
}
