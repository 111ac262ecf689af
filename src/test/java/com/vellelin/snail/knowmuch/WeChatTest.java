/*
 * Tests WeChat login and sharing without the real client. The client's package is installed into
 * the shadow package manager with its certificate, and outgoing requests are read from the extras
 * of the next started activity. Answers are built with the SDK and sent back through MMessageActV2
 * into WXEntryActivity. The login test covers a forged answer, a failed code exchange, a
 * successful exchange that stores the open id, and a cash-out after ten ad rewards. The share
 * tests check that success, cancel and denial each reach the callback set on WxShareUtil.
 */
package com.vellelin.snail.knowmuch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.vellelin.snail.adp.module.LocalSpUtil;
import com.vellelin.snail.knowmuch.activity.CoinAccountActivity;
import com.vellelin.snail.knowmuch.weixin.WxShareType;
import com.vellelin.snail.knowmuch.weixin.WxShareUtil;
import com.vellelin.snail.knowmuch.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** WeChat is a host that is not here: its package is installed with its certificate, and its answers are built with the SDK. */
public class WeChatTest extends AppTest {

    // WeChat's public signing certificate, which the SDK checks before talking to it
    private static final String WX_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /**
     * Set before each test, so the helpers and the assertions all use the same Application.
     */
    private Application app;

    @Before
    public void initApp() {
        app = RuntimeEnvironment.getApplication();
        ((KnowMuchApplication) app).initApp();
    }

    /**
     * Until this runs, a cash-out tap only toasts that WeChat is not installed, as the first check
     * in the login test shows. The package name and the certificate are both needed for the SDK to
     * send requests.
     */
    private void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.signatures = new Signature[]{new Signature(WX_CERT)};
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    /** What the app sent to WeChat last. */
    private Bundle sentToWeChat() {
        // Takes the oldest queued start, so each call must follow exactly one send. The extras
        // hold the request as the SDK wrote it, and the tests read it back with the request type's
        // Bundle constructor.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        return sent.getExtras();
    }

    /** WeChat's answer, delivered to the app's WXEntryActivity as WeChat delivers it. */
    private void answer(BaseResp resp) {
        Bundle bundle = new Bundle();
        // The response writes itself into the bundle. MMessageActV2 then starts an intent
        // addressed to this app's package, and that intent is captured from the shadow.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // The wx_token_key extra is put on the captured intent before WXEntryActivity is built
        // with it. The activity is only created, not resumed.
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, intent).create();
    }

    @Test
    public void cashOutLogsInWithWeChatAndStoresTheOpenId() throws Exception {
        String id = user();
        ActivityController<CoinAccountActivity> controller = Robolectric.buildActivity(CoinAccountActivity.class).setup();
        Activity coin = controller.get();
        coin.findViewById(R.id.cash_out_btn).performClick();
        // No client is installed yet, so the tap ends with this toast.
        assertEquals("还未安装微信，请先安装微信！", ShadowToast.getTextOfLatestToast());

        installWeChat();
        coin.findViewById(R.id.cash_out_btn).performClick();
        // The request is rebuilt from the extras so its scope, and later its state, can be read.
        SendAuth.Req req = new SendAuth.Req(sentToWeChat());
        assertEquals("snsapi_userinfo", req.scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code-1";
        resp.state = "none";  // not this request's state: a forged answer is dropped
        answer(resp);
        settle();
        assertTrue(LocalSpUtil.getOpenId().isEmpty());
        offline();  // the code can't be exchanged: the user is kept
        // With the matching state the answer is accepted, so the failure now comes from the
        // exchange request and surfaces as the login-failed toast.
        resp.state = req.state;
        answer(resp);
        waitFor(() -> "网络异常，登录失败，请稍后重试!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(id, LocalSpUtil.getUserId());

        server();
        coin.findViewById(R.id.cash_out_btn).performClick();
        // Each tap sends a new request with its own state, so the answer must copy the state of
        // this latest request.
        resp.state = new SendAuth.Req(sentToWeChat()).state;
        answer(resp);
        waitFor(() -> !LocalSpUtil.getOpenId().isEmpty());
        // The stored open id must equal the one the server now holds for this user.
        assertEquals(server().user(id).get("openId"), LocalSpUtil.getOpenId());

        // ten ads credited by the ad network, then the screen shows again: the tap reaches the server's cash-out
        for (int i = 0; i < 10; i++) {
            // Each post credits one rewarded ad to the user id read from LocalSpUtil at that
            // moment.
            post("/api/km/ad/reward/notify", "userId=" + LocalSpUtil.getUserId());
        }
        // Pausing and resuming shows the screen again, so the progress label is read after all ten
        // rewards.
        controller.pause().resume();
        waitFor(() -> text(coin, R.id.cash_out_progress_label).equals("10/10"));
        coin.findViewById(R.id.cash_out_btn).performClick();
        waitFor(() -> "提现成功，已扣除3000金币".equals(ShadowToast.getTextOfLatestToast()));
        // No activity was started, so this tap went to the server's cash-out and did not send
        // another login request to WeChat.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void textShareReachesWeChatAndItsAnswerComesBack() {
        installWeChat();
        List<String> results = new ArrayList<>();
        // setSuccess returns the util, so the share call can be chained. The timeline type must
        // come out as WXSceneTimeline, as the assertion below checks.
        WxShareUtil.newInstance().setSuccess(msg -> results.add("success"))
                .sharedTextMessage("天行健", "古籍名言", "君子以自强不息", WxShareType.WX_SHARE_TYPE_TIMELINE);
        SendMessageToWX.Req req = new SendMessageToWX.Req(sentToWeChat());
        assertEquals("天行健", ((WXTextObject) req.message.mediaObject).text);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        // A new Resp has errCode 0, which is ERR_OK in the SDK, so only the success callback
        // fires.
        answer(new SendMessageToWX.Resp());
        assertEquals(List.of("success"), results);
    }

    @Test
    public void cancelAndFailureReachTheirCallbacks() {
        // No client is installed in this test. The answers are delivered directly, so only
        // WXEntryActivity's handling of error codes is exercised.
        List<String> results = new ArrayList<>();
        WxShareUtil.newInstance().setCancel(() -> results.add("cancel")).setFail(results::add);
        SendMessageToWX.Resp cancel = new SendMessageToWX.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer(cancel);
        // The callbacks are set again on a new instance before the second answer. The final list
        // shows cancel for the share and the error string for the denied login.
        WxShareUtil.newInstance().setCancel(() -> results.add("cancel")).setFail(results::add);
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        denied.errStr = "用户拒绝授权";
        answer(denied);
        assertEquals(List.of("cancel", "用户拒绝授权"), results);
        // A denied login stores no open id.
        assertTrue(LocalSpUtil.getOpenId().isEmpty());
    }
}
