/*
 * Click handler for the red-packet result dialog's buttons, chosen by index. Index 0 dismisses and
 * logs ContinueButtonClicked; index 1 only dismisses.
 */
package app.checkin.ads;

import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class RedPacketGotClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // owner must be a RedPacketGotDialog, or the cast throws on click.
        switch (this.index) {
            case 0: {
                ((RedPacketGotDialog) this.owner).dismiss();
                Context context = ((RedPacketGotDialog) this.owner).getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                MobclickAgent.onEvent(context, "RedPacketGotAlert", "ContinueButtonClicked");
                return;
            }
            case 1: {
                ((RedPacketGotDialog) this.owner).dismiss();
                return;
            }
            default: {
                // Any index other than 0 or 1 throws a NullPointerException.
                throw null;
            }
        }
    }

    public RedPacketGotClickListener(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    public final int index;
    public final Object owner;
}
