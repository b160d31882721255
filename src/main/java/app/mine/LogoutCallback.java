/*
 * Shows a long toast with a fixed success message when the logout API call succeeds. The toast's
 * context is the activity that parent.getOuter() returns.
 */
package app.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import app.net.api.NamedApiCallback;

import kotlin.jvm.internal.Intrinsics;

public final class LogoutCallback extends NamedApiCallback {
    public final LogoutParent parent;

    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(Object data) {
        // A null result throws before any toast is shown.
        if (data == null) {
            Intrinsics.checkNotNullParameter(data, "data");
            throw null;
        }

        String msg = "注销成功";
        Context context = parent.getOuter().getActivity();
        int duration = Toast.LENGTH_LONG;
        Toast.makeText(context, msg, duration).show();
    }

    public LogoutCallback(LogoutParent parent, String name) {
        super(name);

        this.parent = parent;
    }

}
