/*
 * Click action for a LoginPromptDialog, written as a Kotlin no-argument function. It marks the
 * dialog's button as downloading and disabled, shows a toast, and starts
 * ConfigManager.downloadApk. Nothing here enables the button again.
 */
package app.config;

import android.app.Activity;
import android.widget.Button;
import android.widget.Toast;

import app.support.dialog.LoginPromptDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DownloadAction extends Lambda implements Function0 {
    public final Activity activity;
    public final LoginPromptDialog viewHolder;

    public DownloadAction(LoginPromptDialog viewHolder, Activity activity) {
        super(0);
        this.viewHolder = viewHolder;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        // The button field is read and null-checked before each change, so a dialog without a
        // button still starts the download.
        Button button = this.viewHolder.button;
        if (button != null) {
            button.setText("下载中");
        }
        Button button2 = this.viewHolder.button;
        if (button2 != null) {
            button2.setClickable(false);
        }
        Button button3 = this.viewHolder.button;
        if (button3 != null) {
            button3.setEnabled(false);
        }
        Toast.makeText(this.activity, "下载中", 1).show();
        ConfigManager.INSTANCE.downloadApk(this.activity);
        return Unit.INSTANCE;
    }
}
