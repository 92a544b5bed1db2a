/*
 * Creates the WeChat API handle when this activity starts and sends a WeChat login request when
 * asked. Both members are static, so wxLogin needs onCreate to have run first, or wxApi is still
 * null. The activity also serves as the app-wide context through getContext.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The game's own activity, opened by LauncherActivity once consent is stored. It holds the WeChat
 * API that WXEntryActivity hands WeChat's replies to.
 */
public class AppActivity extends Activity {
    /**
     * The app's id on the WeChat open platform; the publisher sets its own.
     */
    public static final String WX_APP_ID = "wx0000000000000000";
    /**
     * Set only in onCreate, so it is null until the activity has been created once.
     */
    public static IWXAPI wxApi;
    /**
     * The WeChat flow in progress; WXEntryActivity passes a login result to Lua only while it is
     * "login".
     */
    public static String wxType;
    private static AppActivity _instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext returns the most recently created activity, and null before any onCreate.
        _instance = this;
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        // Registers the id with WeChat before any request goes out through wxApi.
        wxApi.registerApp(WX_APP_ID);
    }

    public static Context getContext() {
        return _instance;
    }

    /**
     * Called by the Lua game through the engine's bridge. WeChat answers through WXEntryActivity.
     */
    public static void wxLogin() {
        // Set before the request goes out, so the reply that WXEntryActivity receives later is
        // handled as a login.
        wxType = "login";
        SendAuth.Req req = new SendAuth.Req();
        // The reply to this request carries an auth code, which WXEntryActivity passes on to Lua.
        req.scope = "snsapi_userinfo";
        wxApi.sendReq(req);
    }
}
