/*
 * Retrofit callback for a login-status check that tells its SessionListener owner when the session
 * has expired. Only a successful HTTP response whose JSON body has "code" 1001 reaches
 * owner.onLoginExpired(). A failed call, a non-success status, an empty or unreadable body,
 * malformed JSON, or any other code ends without calling the owner.
 */
package app.walk;

import com.priroto.walkerpal.WPApplication.SessionListener;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import org.json.JSONObject;

public final class LoginStatusCallback implements Callback<ResponseBody> {
    public final SessionListener owner;

    @Override public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        if (call == null) { Intrinsics.checkNotNullParameter(call, "call"); throw null; }
        if (throwable == null) { Intrinsics.checkNotNullParameter(throwable, "throwable"); throw null; }
        String msg = "error code: " + throwable.getMessage();
        if (msg == null) { Intrinsics.checkNotNullParameter(msg, "message"); throw null; }
    }

    @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (call == null) { Intrinsics.checkNotNullParameter(call, "call"); throw null; }
        if (response == null) { Intrinsics.checkNotNullParameter(response, "response"); throw null; }

        // OkHttp lets the body be read only once, so it is read here a single time; a missing body
        // or a read error becomes an empty string.
        String respBody; try { respBody = response.body() != null ? response.body().string() : ""; } catch (java.io.IOException e) { respBody = ""; }
        String respBodyStr = (respBody == null) ? "" : respBody;
        String msg = "checkLoginStatus response.code() : " + response.code() + " \n response.message() : " + response.message() + " \n response.body()?.string() : " + respBodyStr;
        if (msg == null) { Intrinsics.checkNotNullParameter(msg, "message"); throw null; }

        if (response.isSuccessful()) {
            if (respBodyStr.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(respBodyStr);
                    // A missing "code" yields -1, which never matches 1001.
                    int code = jsonObject.optInt("code", -1);
                    if (code == 1001) {
                        owner.onLoginExpired();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public LoginStatusCallback(SessionListener owner) {
        this.owner = owner;
    }
}
