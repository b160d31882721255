/*
 * Handles the server's reply to a WeChat login request as a Retrofit callback. A 2xx reply with
 * JSON code 0 stores data.token, opens MainActivity through a ClearTopIntent and posts a
 * ReservedHolder event on EventBus. It then sends an Umeng "__register" event when data.user.id is
 * present. Transport failures, non-2xx replies, empty or unparsable bodies and non-zero codes all
 * end in the same failure toast.
 */
package app.wxlogin;

import app.login.policy.ReservedHolder;
import app.support.AppFlags;
import app.support.ClearTopIntent;
import app.support.CoinStats;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.priroto.walkerpal.MainActivity;
import com.priroto.walkerpal.WPApplication;
import com.priroto.walkmoney.wxapi.WXEntryActivity;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import common.util.StringUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.util.Collections;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public final class WxLoginCallback implements Callback<ResponseBody> {
    public final WXEntryActivity activity;

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        String message = StringUtils.withMessage(throwable, StringUtils.newBuilder("WXEntryActivity requestLogin() onFailure() error code = "));
        // Logging is gated on AppFlags.flag, while the toast below is always shown.
        if (AppFlags.flag) {
            Log.i("LoginLog", message);
        }

        Toast.makeText(this.activity, "微信登录失败", 1).show();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String bodyText;
        ResponseBody body = response.body();
        // The body can be read only once, so it is captured as text here; a null body or an
        // IOException yields an empty string.
        try { if (null == body || (bodyText = body.string()) == null) {
            bodyText = "";
        } } catch (java.io.IOException e) { bodyText = ""; }
        // The body carries the login token, so only its length is logged
        String message = StringUtils.concat(StringUtils.newBuilder("WXEntryActivity requestLogin() onResponse() response.code() = ").append(response.code()).append(" \n response.message() = "), response.message(), " \n response.body() length = ", String.valueOf(bodyText.length()));

        if (AppFlags.flag) {
            Log.i("LoginLog", message);
        }

        if (response.isSuccessful()) {
            if (bodyText.length() > 0) {
                try {
                    JSONObject json = new JSONObject(bodyText);
                    // A code 0 reply returns early below even when the token is empty; in that
                    // case no toast is shown and no navigation happens.
                    if (json.optInt("code", -1) == 0) {
                        JSONObject data = json.optJSONObject("data");
                        String token;
                        if (null == data || (token = data.optString("token")) == null) {
                            token = "";
                        }
                        if (token.length() > 0) {
                            // The token is kept both in CoinStats.token and under
                            // MMKV_KEY_USER_LOGIN_TOKEN before MainActivity is started and the
                            // event is posted.
                            CoinStats.token = token;
                            MMKV.defaultMMKV().putString("MMKV_KEY_USER_LOGIN_TOKEN", token);
                            Toast.makeText(this.activity, "微信登录成功，请稍等", 1).show();
                            this.activity.startActivity(new ClearTopIntent(this.activity, MainActivity.class));
                            EventBus.getDefault().post(new ReservedHolder());
                        }

                        JSONObject user = null;
                        if (null != data) {
                            user = data.optJSONObject("user");
                        }

                        // The Umeng event is sent only when data.user carries a non-empty id,
                        // whether or not a token arrived.
                        if (null != user) {
                            String userId = user.optString("id");
                            if (userId.length() > 0) {
                                Map<String, String> eventMap = Collections.singletonMap("userid", userId);
                                Context context = WPApplication.Companion.getContext();
                                MobclickAgent.onEvent(context, "__register", eventMap);
                            }
                        }

                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Every path that did not return above ends here, including JSON exceptions, which are
        // caught after their trace is printed.
        Toast.makeText(this.activity, "微信登录失败", 1).show();
    }

    public WxLoginCallback(WXEntryActivity activity) {
        this.activity = activity;
    }
}
