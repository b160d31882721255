/*
 * Shows the policy agreement dialog from alert_policy and logs a PageViewed event each time it
 * starts. Its two text links and two buttons get PolicyClickListener instances labelled 0 to 3.
 * Those listeners do the navigation, the refusal toast and the agreement, so this class only
 * builds and wires the views.
 */
package app.login.policy;

import app.support.dialog.BaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.priroto.walkmoney.R;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class PolicyDialog extends BaseDialog {
    public PolicyDialog(Context context) {
        super(context);
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
    }

    @Override
    public void onStart() {
        // The base onStart runs first, then the view event is logged, so every start counts,
        // including a return from the opened text screens.
        super.onStart();
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        if (context != null) {
            MobclickAgent.onEvent(context, "PolicyPage", "PageViewed");
        } else {
            Intrinsics.throwNpe("context");
            throw null;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.alert_policy);
        Window window = getWindow();
        // getWindow can return null, so the transparent background is applied only when a window
        // exists.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Back presses and outside taps cannot close it, so the confirm listener's dismiss is the
        // only exit in this code.
        setCancelable(false);
        ((TextView) findViewById(com.priroto.walkerpal.R.id.serviceTextView)).setOnClickListener(new PolicyClickListener(0, this));
        ((TextView) findViewById(com.priroto.walkerpal.R.id.privacyTextView)).setOnClickListener(new PolicyClickListener(1, this));
        ((Button) findViewById(com.priroto.walkerpal.R.id.cancelButton)).setOnClickListener(new PolicyClickListener(2, this));
        ((Button) findViewById(com.priroto.walkerpal.R.id.confirmButton)).setOnClickListener(new PolicyClickListener(3, this));
    }
}
