/*
 * Applies the same code/msg/data dispatch as ApiCallback, but keeps a request name and reports
 * only success and business errors. onResponse reads the body once. It calls onSuccess with data
 * when code is 0, and onBusinessError when code differs and msg is present. An unsuccessful HTTP
 * status, an empty body, a parse failure or a transport failure produces no callback at all.
 */
package app.net.api;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

/**
 * 通用 API 回调：处理业务 code/msg，并将 data 回调给上层。
 * 适用场景：后端响应形如 {"code":0, "data":..., "msg":...}
 */
public abstract class NamedApiCallback implements Callback<ResponseBody> {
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
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        ResponseBody body = response.body();
        String responseBody = null;
        try {
            // string() consumes the stream; a null body or a read error leaves the string null,
            // which is replaced by an empty string below.
            responseBody = (body == null) ? null : body.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (responseBody == null) {
            responseBody = "";
        }
        String message = requestName
                + " response.code() : " + response.code()
                + " \n response.message() : " + response.message()
                + " \n response.body()?.string() : " + responseBody;
        if (response.isSuccessful() && responseBody.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                // A missing code yields -1, so {"data":{}} counts as an error and reaches
                // onBusinessError only when msg is present.
                int code = jsonObject.optInt("code", -1);
                if (code == 0) {
                    Object data = jsonObject.opt("data");
                    // opt returns null only for an absent key; an explicit JSON null arrives as
                    // JSONObject.NULL and is passed to onSuccess.
                    if (data != null) {
                        onSuccess(data);
                    }
                } else {
                    if (jsonObject.opt("msg") != null) {
                        onBusinessError(
                                jsonObject.optString("msg"),
                                code
                        );
                    }
                }
            } catch (Exception e) {
                // Exceptions thrown from onSuccess or onBusinessError are also caught here.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        String message = requestName + " error code: " + throwable.getMessage();
    }
}
