/*
 * Handles the server's reply to a WeChat bind request as a Retrofit callback and reports the
 * result with long toasts on the given activity. The bind counts as done only for a 2xx reply
 * whose body is JSON with code 0. Every other outcome, including a missing or unreadable body and
 * a parse error, shows the same failure toast.
 */
package app.wxlogin;

import android.widget.Toast;

import com.priroto.walkmoney.wxapi.WXEntryActivity;

import common.util.StringUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import org.json.JSONObject;

public final class WxBindCallback implements Callback<ResponseBody> {
    public final WXEntryActivity activity;

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        // Transport failures get their own generic toast, separate from the message shown for
        // server-side rejections.
        String message = StringUtils.withMessage(throwable, StringUtils.newBuilder("error code: "));
        Toast.makeText(this.activity, "微信绑定失败", 1).show();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String bodyText;
        ResponseBody body = response.body();
        // ResponseBody.string() consumes the body, so it is read only once, here; a null body or
        // an IOException becomes an empty string.
        try { if (null == body || (bodyText = body.string()) == null) {
            bodyText = "";
        } } catch (java.io.IOException e) { bodyText = ""; }
        String message = StringUtils.concat(StringUtils.newBuilder("weixinBind response.code() : ").append(response.code()).append(" \n response.message() : "), response.message(), " \n response.body()?.string() : ", bodyText);
        if (response.isSuccessful()) {
            if (bodyText.length() > 0) {
                try {
                    JSONObject jo = new JSONObject(bodyText);

                    // A missing code field defaults to -1 and so counts as a failure.
                    if (jo.optInt("code", -1) == 0) {
                        Toast.makeText(this.activity, "微信绑定成功", 1).show();
                    } else {
                        Toast.makeText(this.activity, "绑定失败，该微信号已注册", 1).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this.activity, "绑定失败，该微信号已注册", 1).show();
                }
            } else {
                Toast.makeText(this.activity, "绑定失败，该微信号已注册", 1).show();
            }
        } else {
            Toast.makeText(this.activity, "绑定失败，该微信号已注册", 1).show();
        }

    }


    public WxBindCallback(WXEntryActivity activity) {
        this.activity = activity;
    }
}
