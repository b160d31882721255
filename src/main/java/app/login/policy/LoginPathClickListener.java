/*
 * Handles the two taps on the one-click login page, choosing the action by the label given at
 * construction. Label 0 quits the auth login page. Label 1 quits it and then opens the
 * phone-number screen with a clear-top intent. Any other label throws.
 */
package app.login.policy;

import app.support.ClearTopIntent;

import android.app.Activity;
import android.view.View;

import com.priroto.walkerpal.modules.login.LoginPathChooseActivity;
import com.priroto.walkerpal.modules.login.PhoneNumOperationActivity;

public final class LoginPathClickListener implements View.OnClickListener {
    public final int label;
    /**
     * Must be a LoginPathViewDelegate, since both branches cast it to reach the activity.
     */
    public final Object owner;

    @Override
    public final void onClick(View view) {
        int i = this.label;
        if (i == 0) {
            LoginPathChooseActivity.getPhoneNumberAuthHelper(((LoginPathViewDelegate) this.owner).activity).quitLoginPage();
        } else if (i == 1) {
            LoginPathChooseActivity.getPhoneNumberAuthHelper(((LoginPathViewDelegate) this.owner).activity).quitLoginPage();
            Activity activity = ((LoginPathViewDelegate) this.owner).activity;
            // The intent is built from the same activity that starts it.
            activity.startActivity(new ClearTopIntent(activity, PhoneNumOperationActivity.class));
        } else {
            throw null;
        }
    }

    public LoginPathClickListener(int i, Object obj) {
        this.label = i;
        this.owner = obj;
    }
}
