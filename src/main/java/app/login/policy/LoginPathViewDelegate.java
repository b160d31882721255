/*
 * Supplies the custom view for the auth login page. Once that view exists, it wires the close
 * button to label 0 and the phone-login button to label 1 of LoginPathClickListener.
 */
package app.login.policy;

import android.view.View;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.priroto.walkerpal.modules.login.LoginPathChooseActivity;
import com.priroto.walkmoney.R;

import kotlin.jvm.internal.Intrinsics;

public final class LoginPathViewDelegate extends AbstractPnsViewDelegate {
    /**
     * Read by the click listeners to get the phone-number auth helper and to start the next
     * screen.
     */
    public final LoginPathChooseActivity activity;

    @Override
    public void onViewCreated(View view) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        findViewById(R.id.btn_close).setOnClickListener(new LoginPathClickListener(0, this));
        findViewById(R.id.phoneLogin).setOnClickListener(new LoginPathClickListener(1, this));
    }

    public LoginPathViewDelegate(LoginPathChooseActivity loginPathChooseActivity) {
        super();
        this.activity = loginPathChooseActivity;
    }
}
