/*
 * The GDT stand-ins' own helper (not an SDK class): the placeholder view a stand-in ad shows, the
 * main-thread handler its answers go through, and the error for a request without a position id.
 */
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class Placeholder {
    public static TextView view(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(200);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(187, 222, 251));
        return view;
    }

    public static Handler handler() {
        return new Handler(Looper.getMainLooper());
    }

    public static boolean missing(String posId) {
        return posId == null || posId.isEmpty();
    }

    public static AdError noPosId() {
        return new AdError(-1, "no position id");
    }
}
