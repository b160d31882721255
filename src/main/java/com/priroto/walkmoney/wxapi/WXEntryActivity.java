/*
 * Receives WeChat SDK callbacks for the app. Both onCreate and onNewIntent hand the intent to the
 * SDK's handleIntent, which calls back onReq or onResp. A successful SendAuth response is sent to
 * the server: the bind state sends it to bindWeixin with the current token, and any other state
 * sends it to authWeixin. The activity finishes after every callback, while the enqueued request
 * goes on with a callback that holds this activity.
 */
package com.priroto.walkmoney.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.net.api.LoginApi;
import app.net.api.MacAddressProvider;
import app.net.api.SignatureInterceptor;
import app.support.CoinStats;
import app.wxlogin.WxAuthHelper;
import app.wxlogin.WxBindCallback;
import app.wxlogin.WxLoginCallback;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * WeChat's answer to WxAuthHelper's log-in or bind request (SendAuth, told apart by its state):
 * the granted code goes to the server, auth/weixin or user/bound-weixin.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private final LoginApi api = new Retrofit.Builder()
            .client(new OkHttpClient.Builder().addInterceptor(SignatureInterceptor.INSTANCE).build())
            .baseUrl("https://api.example/").build().create(LoginApi.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxAuthHelper.INSTANCE.getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent delivered to this
        // already-running activity.
        setIntent(intent);
        WxAuthHelper.INSTANCE.getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // A response of another kind, or an auth that failed or was cancelled, sends nothing and
        // only closes the screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            String deviceId = MacAddressProvider.INSTANCE.getMacAddress();
            if ("walkerpal_wx_bind".equals(auth.state)) {
                api.bindWeixin(CoinStats.token(), auth.code, deviceId).enqueue(new WxBindCallback(this));
            } else {
                // Any state other than the bind one, null included, is treated as a login.
                api.authWeixin(auth.code, deviceId).enqueue(new WxLoginCallback(this));
            }
        }
        // The screen finishes right after the request is queued, so its callback receives an
        // activity that is already finishing.
        finish();
    }
}
