/*
 * Receives callbacks from the WeChat Open SDK and forwards login results to Lua. Both onCreate and
 * onNewIntent hand the current intent to AppActivity.wxApi, which dispatches to onReq or onResp.
 * onResp turns an auth response into one string for the Lua global onWechatLoginResp, then closes
 * the activity through onBack. AppActivity.wxApi must be set before this activity starts.
 */
package air.com.bbfriend.ddsz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

import utils.LoadingProgressDialog;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private Bundle bundle;
    private LoadingProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An empty view keeps the activity blank while the intent is being handled.
        setContentView(new View(this));
        AppActivity.wxApi.handleIntent(getIntent(), this);
    }

    private void setLandscape() {
        // Requests landscape only when some other orientation is currently requested.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResp rebuilds the auth response from getIntent().getExtras(), so the new intent must
        // replace the old one here, or the extras of the earlier launch would be read.
        setIntent(intent);
        AppActivity.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d("WXEntryActivity onReq", req.getType() + "");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("WXEntryActivity", "onResp");
        Log.d("WXEntryActivity,arg0.getType()", baseResp.getType() + "");

        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            Log.d("WXEntryActivity", "ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM");
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            Log.d("WXEntryActivity", "ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX");
        } else {
            // The auth result is rebuilt from this activity's intent extras, not from baseResp.
            // Every response type other than the two logged above takes this path.
            bundle = getIntent().getExtras();
            SendAuth.Resp resp = new SendAuth.Resp(bundle);
            Log.d("WXEntryActivity", "resp.errCode=" + resp.errCode + "//" + resp.errStr);
            // Each outcome becomes one string for Lua, sent only when AppActivity.wxType is the
            // "login" literal: denied gives "denied", user cancel gives "cancle", success gives
            // the auth code in resp.code, and anything else gives "unkonwError".
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    if (AppActivity.wxType == "login") {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onWechatLoginResp", "denied");
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (AppActivity.wxType == "login") {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onWechatLoginResp", "cancle");
                    }
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    if (AppActivity.wxType == "login") {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onWechatLoginResp", resp.code);
                    }
                    break;
                default:
                    if (AppActivity.wxType == "login") {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onWechatLoginResp", "unkonwError");
                    }
                    break;
            }
        }
        // Runs for every response type, so the activity also closes after the cases that are only
        // logged.
        onBack(this);
    }

    public void onBack(final WXEntryActivity activity) {
        // finish() is called from a new thread, and any exception it raises is logged instead of
        // propagating.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    activity.finish();
                } catch (Exception e) {
                    Log.e("Exception when onBack", e.toString());
                }
            }
        };

        thread.start();
    }
}
