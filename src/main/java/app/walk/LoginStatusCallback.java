package app.walk;

import com.priroto.walkerpal.WPApplication.SessionListener;

import kotlin.jvm.internal.Intrinsics;

import g.g0;

import j.b;
import j.d0;
import j.d_2;

import org.json.JSONObject;

/**
 * Checks a login status reply and reports an expired session to the owner.
 */
public final class LoginStatusCallback implements d_2<g0> {
    public final SessionListener owner;

    @Override public void a(b<g0> call, Throwable throwable) {
        if (call == null) { Intrinsics.checkNotNullParameter(call, "call"); throw null; }
        if (throwable == null) { Intrinsics.checkNotNullParameter(throwable, "throwable"); throw null; }
        // A failed call leaves the session alone; expiry is only reported from a parsed reply.
        String msg = "error code: " + throwable.getMessage();
        if (msg == null) { Intrinsics.checkNotNullParameter(msg, "message"); throw null; }
    }

    @Override public void a(b<g0> call, d0<g0> response) {
        if (call == null) { Intrinsics.checkNotNullParameter(call, "call"); throw null; }
        if (response == null) { Intrinsics.checkNotNullParameter(response, "response"); throw null; }

        // A missing body reads as the empty string, which skips the parse below.
        String respBody = response.b != null ? response.b.e() : "";
        String respBodyStr = (respBody == null) ? "" : respBody;
        String msg = "checkLoginStatus response.code() : " + response.a.c + " \n response.message() : " + response.a.d + " \n response.body()?.string() : " + respBodyStr;
        if (msg == null) { Intrinsics.checkNotNullParameter(msg, "message"); throw null; }

        if (response.a()) {
            if (respBodyStr.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(respBodyStr);
                    // A missing code reads as -1, so only an explicit 1001 reports expiry. A body
                    // that is not JSON is only printed.
                    int code = jsonObject.optInt("code", -1);
                    if (code == 1001) {
                        owner.this$0.onLoginExpired();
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
