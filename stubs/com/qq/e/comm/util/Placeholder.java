/*
 * The ad stand-ins' own helper (not an SDK class), shared by the GDT and Pangle stand-ins: the
 * placeholder view a stand-in ad shows (light blue for GDT, light orange for Pangle), the
 * main-thread handler its answers go through, and the check and error for a request without an id.
 */
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class Placeholder {
    public static final int GDT = Color.rgb(187, 222, 251);
    public static final int PANGLE = Color.rgb(255, 224, 178);

    public static TextView view(Context context, String text, int background) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(200);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(background);
        return view;
    }

    public static Handler handler() {
        return new Handler(Looper.getMainLooper());
    }

    public static boolean missing(String id) {
        return id == null || id.isEmpty();
    }

    public static AdError noPosId() {
        return new AdError(-1, "no position id");
    }
}
