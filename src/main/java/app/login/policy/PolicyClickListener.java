/*
 * Routes the four controls of PolicyDialog by label. Labels 0 and 1 open the service and privacy
 * text screens with clear-top intents. Label 2 (cancel) only shows a long toast and leaves the
 * dialog open. Label 3 (confirm) stores the agreement flag in default MMKV storage and dismisses
 * the dialog. Every branch also sends a PolicyPage click event to the analytics agent, and a label
 * outside 0 to 3 throws.
 */
package app.login.policy;

import app.support.ClearTopIntent;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.priroto.walkerpal.modules.me.PrivacyPolicyActivity;
import com.priroto.walkerpal.modules.me.ServiceActivity;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class PolicyClickListener implements View.OnClickListener {
    /**
     * Set once at construction and must match one of the four branches.
     */
    public final int label;
    /**
     * Must be the PolicyDialog, since every branch casts it to get a context.
     */
    public final Object owner;

    @Override
    public final void onClick(View view) {
        int i = this.label;
        if (i == 0) {
            Context context = ((PolicyDialog) this.owner).getContext();
            Context context2 = ((PolicyDialog) this.owner).getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "context");
            // The new screen opens on top while the dialog stays shown beneath it.
            context.startActivity(new ClearTopIntent(context2, ServiceActivity.class));
            Context context3 = ((PolicyDialog) this.owner).getContext();
            Intrinsics.checkNotNullExpressionValue(context3, "context");
            MobclickAgent.onEvent(context3, "PolicyPage", "ServiceTextClicked");
        } else if (i == 1) {
            Context context4 = ((PolicyDialog) this.owner).getContext();
            Context context5 = ((PolicyDialog) this.owner).getContext();
            Intrinsics.checkNotNullExpressionValue(context5, "context");
            context4.startActivity(new ClearTopIntent(context5, PrivacyPolicyActivity.class));
            Context context6 = ((PolicyDialog) this.owner).getContext();
            Intrinsics.checkNotNullExpressionValue(context6, "context");
            MobclickAgent.onEvent(context6, "PolicyPage", "PrivacyTextClicked");
        } else if (i == 2) {
            // Cancel does not dismiss. Because the dialog is not cancelable, the user stays on it
            // until they confirm.
            Toast.makeText(((PolicyDialog) this.owner).getContext(), "请您同意授权，否则无法使用走路赚零花功能", 1).show();
            Context context7 = ((PolicyDialog) this.owner).getContext();
            Intrinsics.checkNotNullExpressionValue(context7, "context");
            MobclickAgent.onEvent(context7, "PolicyPage", "CancelButtonClicked");
        } else if (i == 3) {
            // The flag is written before dismiss, so it is already stored by the time the dialog
            // goes away.
            MMKV.defaultMMKV().putBoolean("MMKV_HAS_AGREED_POLICY", true);
            ((PolicyDialog) this.owner).dismiss();
            Context context8 = ((PolicyDialog) this.owner).getContext();
            Intrinsics.checkNotNullExpressionValue(context8, "context");
            MobclickAgent.onEvent(context8, "PolicyPage", "ConfirmButtonClicked");
        } else {
            throw null;
        }
    }

    public PolicyClickListener(int i, Object obj) {
        this.label = i;
        this.owner = obj;
    }
}
