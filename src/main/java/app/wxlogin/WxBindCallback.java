package app.wxlogin;

import android.widget.Toast;

import com.priroto.walkmoney.wxapi.WXEntryActivity;

import common.util.StringUtils;

import g.g0;

import j.b;
import j.d0;
import j.d_2;

import org.json.JSONObject;

/**
 * Shows a toast with the outcome of a WeChat bind request.
 */
public final class WxBindCallback implements d_2<g0> {
    public final WXEntryActivity activity;

    @Override
    public void a(b<g0> call, Throwable throwable) {
        String message = StringUtils.withMessage(throwable, StringUtils.newBuilder("error code: "));
        Toast.makeText(this.activity, "微信绑定失败", 1).show();
    }

    /**
     * A null body or null body text is treated as empty.
     */
    @Override
    public void a(b<g0> call, d0<g0> response) {
        String bodyText;
        g0 body = response.b;
        if (null == body || (bodyText = body.e()) == null) {
            bodyText = "";
        }
        String message = StringUtils.concat(StringUtils.newBuilder("weixinBind response.code() : ").append(response.a.c).append(" \n response.message() : "), response.a.d, " \n response.body()?.string() : ", bodyText);
        // Binding succeeds only when a() is true and the body parses as JSON with code 0. A
        // missing code reads as -1. Every other outcome, including bad JSON, shows the same
        // already-registered message.
        if (response.a()) {
            if (bodyText.length() > 0) {
                try {
                    JSONObject jo = new JSONObject(bodyText);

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
