/*
 * Implements the one-pixel manager callback by finishing whichever activity the static field
 * OnePixelActivity.c refers to when finishOnePixel runs.
 */
package app.keepalive;

import android.app.Activity;
import android.content.Context;

import app.keepalive.onepixel.OnePixelManager;

import com.priroto.keepalive.onepixel.OnePixelActivity;

public final class OnePixelFinisher implements OnePixelManager.Callback {
    public final Context context;

    /**
     * The field is read at call time, so a null value makes this call do nothing.
     */
    public void finishOnePixel() {
        Activity holderActivity = OnePixelActivity.c;
        if (holderActivity != null) {
            holderActivity.finish();
        }

    }

    public void onPixelFinished() {
    }

    public OnePixelFinisher(Context context) {
        this.context = context;
    }
}
