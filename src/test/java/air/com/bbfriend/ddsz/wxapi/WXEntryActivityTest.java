/*
 * Drives WXEntryActivity the way WeChat does. A SendAuth reply is packed into a bundle and sent
 * through the SDK's MMessageActV2 channel, which starts an activity in this app, and
 * WXEntryActivity is built from that intent. AppActivity is set up first so that its static wxApi
 * exists to handle the reply. Lua calls are read from the log that Cocos2dxLuaJavaBridge writes
 * under its TAG.
 */
package air.com.bbfriend.ddsz.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * Used both as the channel token and as the bundle's wx_token_key, so the two always match.
     */
    private static final String TOKEN = "com.tencent.mm.openapi.token";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startGame() {
        // Creates AppActivity so that wxApi is created and registered before any reply arrives.
        Robolectric.setupActivity(AppActivity.class);
    }

    /** Plays WeChat's auth reply through the SDK's own channel, as WeChat sends it. */
    private void reply(int errCode, String code) throws InterruptedException {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Addresses the reply to this app, so the intent it starts lands here.
        args.targetPkgName = app.getPackageName();
        args.token = TOKEN;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", TOKEN);
        MMessageActV2.send(app, args);
        // The intent the SDK started; the entry activity is built from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // Waits at most 100 × 10 ms, about one second, for the entry activity to finish after
        // handling the reply. The assertion below fails if it never does.
        for (int i = 0; i < 100 && !entry.isFinishing(); i++) {
            Thread.sleep(10);
        }
        assertTrue(entry.isFinishing());
    }

    private List<String> lua() {
        return ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG).stream()
                .map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void loginRepliesReachTheGame() throws Exception {
        // Sets wxType to login, and every reply below relies on it.
        AppActivity.wxLogin();
        reply(BaseResp.ErrCode.ERR_OK, "auth-code-1");
        reply(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        reply(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        reply(BaseResp.ErrCode.ERR_SENT_FAILED, null);
        // Each error code gives its own argument: ERR_OK passes the auth code, user cancel and
        // auth denied each give a fixed word, and any other code, such as ERR_SENT_FAILED, falls
        // to a last one.
        assertEquals(List.of("onWechatLoginResp(auth-code-1)", "onWechatLoginResp(cancle)",
                "onWechatLoginResp(denied)", "onWechatLoginResp(unkonwError)"), lua());
    }

    @Test
    public void aReplyOutsideLoginReachesNoLuaFunction() throws Exception {
        // Any wxType other than login, so even an OK reply carrying a code must not reach Lua.
        AppActivity.wxType = "share";
        reply(BaseResp.ErrCode.ERR_OK, "auth-code-2");
        assertEquals(List.of(), lua());
    }
}
