/*
 * Base activity that sets up a white status bar with dark icons on each create and offers helpers
 * for short messages and a single reusable spinner dialog. showToast builds a new toast whenever
 * it gets a context, reuses the last one when it does not, and only logs the text if no toast
 * exists yet. showProgress and hideProgress share one dialog and the progressShowing flag, so
 * hideProgress dismisses only after a showProgress.
 */
package app.walk;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.priroto.walkmoney.R;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity{
    /**
     * Last toast built; showToast reuses it when it gets a null context.
     */
    public Toast toast;
    public ProgressDialog progressDialog;
    public boolean progressShowing;

    public void showToast(Context context, String msg) {
        if (msg == null) { Intrinsics.checkNotNullParameter(msg, "msg"); throw null; }
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * A null context with no earlier toast falls through to the log line instead of showing
     * anything.
     */
    public void showToast(Context context, String msg, int toastLength) {
        if (msg == null) { Intrinsics.checkNotNullParameter(msg, "msg"); throw null; }
        if (context != null) {
            // Created with empty text; the duration and text are set just below, so toastLength
            // overrides the LENGTH_SHORT passed here.
            toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        }

        if (toast != null) {
            toast.setDuration(toastLength);
            toast.setText(msg);
            toast.show();
        } else {
            Log.i("TToast", "toast msg: " + msg);
        }
    }

    public void showProgress(String msg) {
        // The dialog is created once and kept; later calls only replace its message and show it
        // again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressShowing = true;
    }

    public void hideProgress() {
        // The guard turns calls made before any showProgress, and repeated calls, into no-ops.
        if (progressDialog != null && progressShowing) {
            progressDialog.dismiss();
            progressShowing = false;
        }
    }

    public void initStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the bar setup applies to an activity that is already
        // created.
        initStatusBar();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // ImmersionBar 3 undoes the bar setup made from onCreate by itself.
    }
}
