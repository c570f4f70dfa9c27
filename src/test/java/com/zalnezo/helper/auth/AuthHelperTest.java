/*
 * Tests AuthHelper's WeChat sign-in, WeChat sharing and the auth type 0 flow. installWeChat
 * registers the package, and sentToWeChat reads the app's request back from the next started
 * activity. weChatAnswers builds the matching SendAuth response and hands it to WXEntryActivity
 * through MMessageActV2. Every listener call becomes one string in results and counts down
 * answered, which the asynchronous type 0 tests wait on.
 */
package com.zalnezo.helper.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.loveguessmovie.android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.zalnezo.auth.AuthControllerImp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ad.auth.AuthListener;
import ad.auth.AuthResult;

/**
 * Sign-in and sharing from AuthHelper, as WeChatLoginDialog uses it. WeChat is played by the test:
 * an installed com.tencent.mm (with the certificate the OpenSDK checks) that reads the request the
 * app sent and delivers its answer to WXEntryActivity through the OpenSDK's message channel.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthHelperTest {
    /**
     * Hex text passed as is to the Signature of the installed package.
     */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302"
            + "383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355"
            + "040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564"
            + "313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f"
            + "706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a17"
            + "0d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f"
            + "6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f"
            + "6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e742047"
            + "75616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e06035504"
            + "03130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb13"
            + "23670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859"
            + "e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c37355"
            + "0ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c"
            + "8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad"
            + "341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93e"
            + "ce5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    private final List<String> results = new ArrayList<>();
    /**
     * A one-shot latch: it opens on the first answer, so a test can wait for only one answer with
     * it.
     */
    private final CountDownLatch answered = new CountDownLatch(1);
    private Application app;
    private AuthHelper authHelper;

    @Before
    public void setUp() {
        // Dropping the controller singleton means the one this test uses is created after this
        // point.
        AuthControllerImp.INSTANCE = null;
        app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        authHelper = new AuthHelper(activity);
        authHelper.registerAuthCallback(new AuthListener() {
            @Override
            public void authResult(AuthResult authResult, String tag) {
                // Only the code's length, whether the user id starts with 2088, and the tag are
                // recorded, so the assertion does not depend on the generated values.
                answer("result " + authResult.getAuthCode().length() + " " + authResult.getUserId().startsWith("2088") + " " + tag);
            }

            @Override
            public void authWeChatResult(String content, String code, String error, String tag) {
                answer("wechat " + code + " " + error + " " + tag);
            }

            @Override
            public void authError(int code, String message, String tag) {
                answer("error " + code + " " + tag);
            }
        });
    }

    private void answer(String result) {
        results.add(result);
        answered.countDown();
    }

    /** Also for the withdraw's WeChat login in the Mine page's tests. */
    public static void installWeChat() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        // Without this package installed, auth answers at once with the not-installed error, as
        // the errors test shows.
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** The request the app sent to WeChat. */
    private static Bundle sentToWeChat() {
        Application app = RuntimeEnvironment.getApplication();
        // Consumes the next started activity, so each call reads one request in the order they
        // were sent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        return intent.getExtras();
    }

    /** WeChat answers the auth request: it opens the app's WXEntryActivity with the response. */
    public static void weChatAnswers(int errCode, String code) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Req request = new SendAuth.Req(sentToWeChat());
        SendAuth.Resp response = new SendAuth.Resp();
        response.errCode = errCode;
        response.code = code;
        // State and transaction are copied from the request so the response answers that very
        // request.
        response.state = request.state;
        response.transaction = request.transaction;
        Bundle bundle = new Bundle();
        response.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The appid matches the one the auth calls pass in their info string.
        args.content = "weixin://sendresp?appid=wx5d1";
        args.bundle = bundle;
        // Sent from a context of the com.tencent.mm package, addressed to the app by its package
        // name.
        MMessageActV2.send(app.createPackageContext("com.tencent.mm", 0), args);
        Intent toApp = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), toApp.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, toApp).create().get();
        // WXEntryActivity hands the response to the listener during create and is already
        // finishing afterwards.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatLoginGivesTheCodeThroughWXEntryActivity() throws Exception {
        installWeChat();
        authHelper.auth(1, "appid=wx5d1&scope=snsapi_userinfo", "t1");
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "code-81");
        // Success gives the code, an empty error (hence two spaces) and the tag.
        assertEquals("[wechat code-81  t1]", results.toString());
    }

    @Test
    public void weChatLoginErrorsReachTheListener() throws Exception {
        authHelper.auth(1, "appid=wx5d1&scope=snsapi_userinfo", "t1");
        // Before installation the answer comes synchronously with no code and a fixed error
        // message, and nothing is sent.
        assertEquals("wechat  未安装微信 t1", results.get(0));
        installWeChat();
        authHelper.auth(1, "appid=wx5d1&scope=snsapi_userinfo", "t2");
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        authHelper.auth(1, "scope=snsapi_userinfo", "t3");
        authHelper.auth(5, "", "t4");
        // The cancel arrives by its error name. A missing appid fails without sending anything.
        // Type 5 goes to authError with code 100.
        assertEquals("[wechat  未安装微信 t1, wechat  ERR_USER_CANCEL t2, wechat  微信 wxAppId is empty t3, error 100 t4]", results.toString());
    }

    @Test
    public void shareSendsTextAndImagesToAWeChatSession() throws Exception {
        installWeChat();
        authHelper.shareTextToWxSession("come and guess");
        // The request is read back from the intent that was sent to WeChat.
        SendMessageToWX.Req sent = new SendMessageToWX.Req(sentToWeChat());
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
        assertEquals("come and guess", ((WXTextObject) sent.message.mediaObject).text);

        File image = new File(app.getCacheDir(), "score.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real PNG is written to the cache so the share can read the image from disk.
            Bitmap.createBitmap(512, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        authHelper.shareImageToWxSession(image.getPath());
        sent = new SendMessageToWX.Req(sentToWeChat());
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
        assertTrue(sent.message.mediaObject instanceof WXImageObject);
        // The image share carries a WXImageObject and non-empty thumbData.
        assertTrue(sent.message.thumbData.length > 0);
    }

    @Test
    public void alipayAuthSucceedsForACompleteAuthInfo() throws Exception {
        authHelper.auth(0, "apiname=com.alipay.account.auth&app_id=2021001&pid=2088101&target_id=k7&scope=kuaijie&sign=c2lnbg", "a1");
        // The answer arrives asynchronously, so the test waits up to five seconds on the latch.
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals("[result 32 true a1]", results.toString());
    }

    @Test
    public void alipayAuthFailsForAnIncompleteAuthInfo() throws Exception {
        // This info string lacks pid, scope and sign, and the auth fails with code 101.
        authHelper.auth(0, "apiname=com.alipay.account.auth&app_id=2021001&target_id=k7", "a2");
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals("[error 101 a2]", results.toString());
    }
}
