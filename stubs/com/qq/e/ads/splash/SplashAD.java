/*
 * Stand-in for GDT's splash ad (com.qq.e.ads.splash.SplashAD), an ad service that is not rebuilt
 * here. fetchAndShowIn answers on the main thread: without a position id it reports no ad;
 * otherwise it puts a placeholder view in the container, reports it presented and exposed, and
 * dismisses it on a tap (skip) or after five seconds.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.Placeholder;

public class SplashAD {
    static final long SHOW_MILLIS = 5000;
    private final Handler handler = Placeholder.handler();
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        handler.post(() -> {
            if (Placeholder.missing(posId)) {
                listener.onNoAD(Placeholder.noPosId());
                return;
            }
            TextView view = Placeholder.view(activity, "AD  (tap to skip)", Placeholder.GDT);
            Runnable dismissed = listener::onADDismissed;
            view.setOnClickListener(v -> {
                handler.removeCallbacks(dismissed);
                listener.onADDismissed();
            });
            container.addView(view);
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(SHOW_MILLIS);
            handler.postDelayed(dismissed, SHOW_MILLIS);
        });
    }
}
