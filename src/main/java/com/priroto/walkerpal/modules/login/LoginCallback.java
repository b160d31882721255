package com.priroto.walkerpal.modules.login;

import android.app.Activity;
import android.widget.Toast;

import app.login.policy.ReservedHolder;
import app.net.api.NamedApiCallback;
import app.support.ClearTopIntent;
import app.support.CoinStats;

import com.priroto.walkerpal.MainActivity;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * A log-in reply ({"token": ...} in data): keeps the token where CoinStats and MMKV hold it, opens
 * MainActivity and closes the log-in screens (this one, and LoginPathChooseActivity through the
 * posted ReservedHolder). A refusal shows the server's message.
 */
public class LoginCallback extends NamedApiCallback {
    private final Activity activity;

    public LoginCallback(Activity activity, String requestName) {
        super(requestName);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        String token = data instanceof JSONObject ? ((JSONObject) data).optString("token") : "";
        if (token.length() > 0) {
            CoinStats.token = token;
            MMKV.defaultMMKV().putString("MMKV_KEY_USER_LOGIN_TOKEN", token);
            activity.startActivity(new ClearTopIntent(activity, MainActivity.class));
            EventBus.getDefault().post(new ReservedHolder());
            activity.finish();
        }
    }

    @Override
    public void onBusinessError(String msg, int code) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}
