/*
 * Shows a payment web page in a custom web view and reports the outcome to the Lua game layer.
 * onCreate loads the page from the "payUrl" intent extra and exposes AndroidBridge to its scripts
 * as "android". When the page calls payResult, the activity destroys the view, passes the result
 * to the Lua function onWeChatQrCodePayResult and closes. Pressing back instead destroys the view,
 * calls onClosePayWebview with an empty string and closes.
 */
package air.com.bbfriend.ddsz;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.lidroid.xutils.util.LogUtils;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class WechatQrCodePayActivity extends Activity {

    WechatQRCodePayView webView;

    /**
     * Created while onCreate runs, so the work posted to it runs on the main thread.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay);
        webView = findViewById(R.id.wechatQrCodePayView);
        webView.addJavascriptInterface(new AndroidBridge(), "android");
        String payUrl = getIntent().getStringExtra("payUrl");

        webView.load(this, payUrl);

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        try {
            // Only handled while the web view is visible; otherwise the default back behaviour
            // runs.
            if (keyCode == KeyEvent.KEYCODE_BACK && (webView.getVisibility() == View.VISIBLE)) {

                webView.loadUrl("javascript:onKeyBack()");
                webView.destroy();
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onClosePayWebview", "");

                finish();

                // Consumes the key so the default back handling does not also run.
                return true;
            }


        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    private class AndroidBridge {
        @JavascriptInterface
        public void payResult(final String result) {
            LogUtils.d("payResult..............1");
            // JavaScript interface calls arrive on a background thread, so the view teardown and
            // finish are posted to the main thread.
            handler.post(new Runnable() {
                public void run() {
                    Log.d("1:AndroidBridge", "获得支付结果!");
                    Log.d("2:AndroidBridge", "支付结果,result="+result);
                    webView.destroy();
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onWeChatQrCodePayResult", ""+result);
                    Log.d("3:AndroidBridge", "支付结果,result="+result);
                    finish();
                }
            });
            LogUtils.d("payResult..............2");
        }
    }

}
