package com.priroto.walkerpal.modules.login;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.login.policy.LoginPathViewDelegate;
import app.login.policy.ReservedHolder;
import app.net.api.LoginApi;
import app.net.api.MacAddressProvider;
import app.net.api.SignatureInterceptor;
import app.support.ClearTopIntent;
import app.wxlogin.WxAuthHelper;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.priroto.walkerpal.MainActivity;
import com.priroto.walkmoney.R;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * The log-in screen: the one-click auth page (Aliyun number auth) opens over it at once; closing
 * that page leaves the other paths, WeChat and a texted code. With notSplashLogin false (opened by
 * the splash) leaving it goes on to MainActivity. A log-in finished on another screen (WeChat, a
 * texted code) posts ReservedHolder, which closes this one.
 */
public class LoginPathChooseActivity extends AppCompatActivity implements TokenResultListener {
    /** The one-click sign-in service answers with this code when it hands out a token. */
    private static final String CODE_TOKEN_SUCCESS = "600000";

    private PhoneNumberAuthHelper authHelper;
    private final LoginApi api = new Retrofit.Builder()
            .client(new OkHttpClient.Builder().addInterceptor(SignatureInterceptor.INSTANCE).build())
            .baseUrl("https://api.example/").build().create(LoginApi.class);

    public static PhoneNumberAuthHelper getPhoneNumberAuthHelper(LoginPathChooseActivity activity) {
        return activity.authHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_path_choose);
        EventBus.getDefault().register(this);
        findViewById(R.id.wxLogin).setOnClickListener(v -> WxAuthHelper.INSTANCE.loginWeixin(this));
        findViewById(R.id.phoneLogin).setOnClickListener(v ->
                startActivity(new ClearTopIntent(this, PhoneNumOperationActivity.class)));
        authHelper = PhoneNumberAuthHelper.getInstance(this, this);
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.layout_auth_page, new LoginPathViewDelegate(this)).build());
        authHelper.getLoginToken(this, 5000);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        authHelper.setAuthListener(null);
        authHelper.removeAuthRegisterXmlConfig();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoggedIn(ReservedHolder loggedIn) {
        finish();
    }

    @Override
    public void onTokenSuccess(String ret) {
        JSONObject result;
        try {
            result = new JSONObject(ret);
        } catch (Exception e) {
            return;
        }
        if (CODE_TOKEN_SUCCESS.equals(result.optString("code"))) {
            authHelper.quitLoginPage();
            api.loginWithAli(result.optString("token"), MacAddressProvider.INSTANCE.getMacAddress())
                    .enqueue(new LoginCallback(this, "loginWithAli"));
        }
    }

    @Override
    public void onTokenFailed(String ret) {
        authHelper.quitLoginPage();
    }

    @Override
    public void onBackPressed() {
        if (!getIntent().getBooleanExtra("notSplashLogin", false)) {
            startActivity(new ClearTopIntent(this, MainActivity.class));
        }
        super.onBackPressed();
    }
}
