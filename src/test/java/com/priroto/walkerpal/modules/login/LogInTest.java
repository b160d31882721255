/*
 * Exercises every log-in path against Backend: the one-click auth dialog, phone plus SMS code,
 * WeChat's auth answer delivered to WXEntryActivity, and binding a phone or WeChat to an existing
 * token. State is shared through the static CoinStats.token and the MMKV key
 * MMKV_KEY_USER_LOGIN_TOKEN, both cleared before each test. assertLoggedInOnMain checks that a
 * successful path started MainActivity and left those two values equal. Server replies are
 * asynchronous, so outcomes are read through await on toasts and started intents.
 */
package com.priroto.walkerpal.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Await.await;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.support.CoinStats;

import backend.Backend;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.priroto.walkerpal.MainActivity;
import com.priroto.walkmoney.R;
import com.priroto.walkmoney.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log-in through the backend stand-in: one-click, phone code, WeChat, binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class LogInTest {
    @Before
    public void loggedOut() {
        // Clears both the static token and its MMKV copy so each test starts logged out;
        // aBoundPhoneLogsInToTheSameAccount also calls this midway.
        CoinStats.token = null;
        MMKV.defaultMMKV().removeValueForKey("MMKV_KEY_USER_LOGIN_TOKEN");
    }

    private static void assertLoggedInOnMain(Activity from) throws InterruptedException {
        // await polls until the activity has started something, because the log-in reply arrives
        // asynchronously.
        Intent next = await(() -> shadowOf(from).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(CoinStats.isLoggedIn());
        // The persisted token must equal the in-memory one, so a restart would keep the same
        // log-in.
        assertEquals(CoinStats.token, MMKV.defaultMMKV().decodeString("MMKV_KEY_USER_LOGIN_TOKEN"));
    }

    @Test
    public void oneClickLogInEndsLoggedInOnMainActivity() throws Exception {
        LoginPathChooseActivity activity = Robolectric.setupActivity(LoginPathChooseActivity.class);
        ArrayList<View> buttons = new ArrayList<>();
        // LoginPathChooseActivity shows the auth page as a dialog when it starts; the log-in
        // button is found by its text in the dialog's view tree rather than by id.
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(buttons, PhoneNumberAuthHelper.LOGIN_BUTTON_TEXT, View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();

        assertLoggedInOnMain(activity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theAuthPagesOtherNumberLinkOpensThePhoneLogIn() {
        LoginPathChooseActivity activity = Robolectric.setupActivity(LoginPathChooseActivity.class);
        // The dialog's phoneLogin view must close the dialog and hand over to
        // PhoneNumOperationActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.phoneLogin).performClick();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(PhoneNumOperationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Types the phone, asks for the code and types the code that the stand-in "texted". */
    private static void enterPhoneAndCode(PhoneNumOperationActivity activity, String phone) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.phoneNumEditText)).setText(phone);
        activity.findViewById(R.id.getVerifyCodeButton).performClick();
        // Waiting for the sent toast ensures the request reached Backend before its code for that
        // phone is read.
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.verifyCodeEditText)).setText(Backend.smsCode(phone));
    }

    @Test
    public void phoneLogInEndsLoggedInOnMainActivity() throws Exception {
        // The chooser is created first so the test can check that a phone log-in also finishes it.
        LoginPathChooseActivity chooser = Robolectric.setupActivity(LoginPathChooseActivity.class);
        PhoneNumOperationActivity activity = Robolectric.setupActivity(PhoneNumOperationActivity.class);
        enterPhoneAndCode(activity, "13800000001");
        activity.findViewById(R.id.confirmButton).performClick();

        assertLoggedInOnMain(activity);
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void phoneLogInRefusesAnEmptyPhoneOrCodeAndAWrongCode() throws Exception {
        PhoneNumOperationActivity activity = Robolectric.setupActivity(PhoneNumOperationActivity.class);
        activity.findViewById(R.id.getVerifyCodeButton).performClick();
        // Both empty-field checks answer with an immediate toast, so they need no await.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.phoneNumEditText)).setText("13800000002");
        activity.findViewById(R.id.confirmButton).performClick();
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());

        enterPhoneAndCode(activity, "13800000002");
        ((EditText) activity.findViewById(R.id.verifyCodeEditText)).setText("wrong");
        // A wrong code reaches the server, so its error toast is awaited, and afterwards no
        // activity may have been started.
        activity.findViewById(R.id.confirmButton).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(CoinStats.isLoggedIn());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aBoundPhoneLogsInToTheSameAccount() throws Exception {
        // The 777-coin balance marks this account: the same balance after the later phone log-in
        // shows it reached the same user.
        String token = Backend.newUser(777);
        CoinStats.token = token;
        PhoneNumOperationActivity bind = Robolectric.buildActivity(PhoneNumOperationActivity.class,
                new Intent().putExtra(PhoneNumOperationActivity.EXTRA_BIND_PHONE_NUM, true)).setup().get();
        enterPhoneAndCode(bind, "13800000003");
        bind.findViewById(R.id.confirmButton).performClick();
        await(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        // Dropping both token copies between the steps makes the second step a genuine phone
        // log-in.
        loggedOut();
        PhoneNumOperationActivity logIn = Robolectric.setupActivity(PhoneNumOperationActivity.class);
        enterPhoneAndCode(logIn, "13800000003");
        logIn.findViewById(R.id.confirmButton).performClick();
        assertLoggedInOnMain(logIn);
        assertEquals(777, Backend.coins(CoinStats.token));
    }

    /** WeChat's answer to the app's SendAuth request, sent the way WeChat sends it. */
    private static Intent weChatAnswers(String state, String code) {
        // Builds a SendAuth.Resp, writes it into a Bundle and sends it with MMessageActV2.send
        // targeted at this package, which is how the WeChat SDK delivers answers. The resulting
        // intent is read from the application's shadow, and callers expect it to target
        // WXEntryActivity. The state string differs between the log-in and bind tests.
        Context context = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 is the SDK's success code.
        resp.errCode = 0;
        resp.code = code;
        resp.state = state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(context, args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void weChatLogInEndsLoggedInOnMainActivity() throws Exception {
        LoginPathChooseActivity chooser = Robolectric.setupActivity(LoginPathChooseActivity.class);
        Intent answer = weChatAnswers("walkerpal_wx_login", "wx-code-login");
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // The captured intent is launched into WXEntryActivity, which must carry the answer
        // through to a full log-in.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();

        assertLoggedInOnMain(activity);
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void weChatBindTellsTheServer() throws Exception {
        CoinStats.token = Backend.newUser(0);
        // Bind mode acts on an existing token, and its success is observed only as a toast.
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswers("walkerpal_wx_bind", "wx-code-bind")).setup();

        await(() -> "微信绑定成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
