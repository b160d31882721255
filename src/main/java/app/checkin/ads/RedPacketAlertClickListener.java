/*
 * One click handler for the red-packet alert's two buttons, chosen by index. Index 0 dismisses,
 * tells the callback the user accepted and logs the click; index 1 only dismisses.
 */
package app.checkin.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import app.support.AppFlags;

import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RedPacketAlertClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // owner is cast on each click, so it must be a RedPacketAlertDialog or the cast throws
        // ClassCastException.
        switch (this.index) {
            case 0: {
                if (AppFlags.flag) {
                    Log.i("LoginLog", "RedPacketAlert onCreate() 点击了红包的确认按钮");
                }
                ((RedPacketAlertDialog) this.owner).dismiss();
                // The callback is read after dismiss and may be unset. The close path never calls
                // it, so a caller only ever hears acceptance.
                Function1<? super Boolean, Unit> callback = ((RedPacketAlertDialog) this.owner).callback;
                if (callback != null) {
                    callback.invoke(true);
                }

                Context context = ((RedPacketAlertDialog) this.owner).getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                MobclickAgent.onEvent(context, "RedPacketAlert", "OpenButtonClicked");
                return;
            }
            case 1: {
                ((RedPacketAlertDialog) this.owner).dismiss();
                return;
            }
            default: {
                // Any other index throws a NullPointerException.
                throw null;
            }
        }
    }

    public RedPacketAlertClickListener(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    public final int index;
    public final Object owner;
}
