package app.net.api;

import g.g0;

import j.d0;

import org.json.JSONObject;

/**
 * 通用 API 回调：处理业务 code/msg，并将 data 回调给上层。
 * 适用场景：后端响应形如 {"code":0, "data":..., "msg":...}
 */
public abstract class NamedApiCallback implements j.d_2<g0> {
    // 请求名称
    public final String requestName;

    public NamedApiCallback(String requestName) {
        this.requestName = requestName;
    }

    /**
     * 成功回调；data 为后端的 data 字段（可能为 JSONObject/JSONArray/字符串等）。
     */
    public abstract void onSuccess(Object data);

    /**
     * 业务错误回调；默认空实现，子类可选择覆盖。
     */
    public void onBusinessError(String msg, int code) {
    }

    @Override
    public void a(j.b<g0> call, d0<g0> response) {
        // A missing body or missing text becomes "", which fails the length check below, so
        // nothing is parsed or called back.
        g0 body = response.b;
        String responseBody = (body == null) ? null : body.e();
        if (responseBody == null) {
            responseBody = "";
        }
        String message = requestName
                + " response.code() : " + response.a.c
                + " \n response.message() : " + response.a.d
                + " \n response.body()?.string() : " + responseBody;
        if (response.a() && responseBody.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                // A missing or non-integer "code" reads as -1 and so counts as a business error.
                int code = jsonObject.optInt("code", -1);
                if (code == 0) {
                    Object data = jsonObject.opt("data");
                    // With code 0 but no "data" key, neither callback fires.
                    if (data != null) {
                        onSuccess(data);
                    }
                } else {
                    // Without a "msg" key, a non-zero code is dropped silently.
                    if (jsonObject.opt("msg") != null) {
                        onBusinessError(
                                jsonObject.optString("msg"),
                                code
                        );
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void a(j.b<g0> call, Throwable throwable) {
        String message = requestName + " error code: " + throwable.getMessage();
    }
}
