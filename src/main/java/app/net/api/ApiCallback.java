/*
 * Parses a Retrofit response whose body is a JSON object with code, msg and data, and routes it to
 * subclass hooks. onResponse reads the body once into a string. It calls onSuccess with data when
 * code is 0, or onError and then onBusinessError for any other code. Transport failures go to
 * onFailure, which does nothing.
 */
package app.net.api;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

/**
 * 通用 API 回调基类：统一处理后端返回体 {code, msg, data} 的解析。
 * 成功时交由子类处理 data；失败时通过 onError 与 onBusinessError 回调。
 */
public abstract class ApiCallback implements Callback<ResponseBody> {
    public ApiCallback(String requestName) {
    }

    /**
     * 成功并拿到业务 data 后回调
     */
    public abstract void onSuccess(Object data);

    /**
     * 请求不成功、返回体为空、业务 code 非 0 或解析异常时回调。
     */
    public abstract void onError();

    /**
     * 后端返回 code!=0 的业务错误时回调，透传 msg 与 code。
     */
    public void onBusinessError(String msg, int code) {
    }

    /**
     * 网络请求失败时不做处理
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Starts empty, so a missing or unreadable body falls through to onError below.
        String responseBody = "";
        ResponseBody body = response.body();
        if (body != null) {
            String text = null;
            try {
                // string() consumes the body stream, so it is read exactly once here and the text
                // is reused.
                text = body.string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (text != null) {
                responseBody = text;
            }
        }
        if (response.isSuccessful() && responseBody.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                // A missing or non-integer code becomes -1 and takes the error branch; e.g.
                // {"data":1} calls onError.
                int code = jsonObject.optInt("code", -1);
                if (code == 0) {
                    Object data = jsonObject.opt("data");
                    // A code of 0 with no data key calls neither onSuccess nor onError.
                    if (data != null) {
                        onSuccess(data);
                    }
                } else {
                    // onError always runs first; onBusinessError follows only when a msg key
                    // exists.
                    onError();
                    if (jsonObject.opt("msg") != null) {
                        onBusinessError(
                                jsonObject.optString("msg"),
                                code
                        );
                    }
                }
            } catch (Exception e) {
                // Malformed JSON lands here, and so does an exception thrown from inside
                // onSuccess, onError or onBusinessError.
                onError();
                e.printStackTrace();
            }
        } else {
            onError();
        }
    }
}
