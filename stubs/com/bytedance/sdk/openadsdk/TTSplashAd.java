/*
 * Stand-in for a loaded Pangle splash ad (com.bytedance.sdk.openadsdk.TTSplashAd): a placeholder
 * view that reports itself shown, closes by a tap (skip) or after five seconds (time over).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.qq.e.comm.util.Placeholder;

public class TTSplashAd {
    private final Handler handler = Placeholder.handler();
    static final long SHOW_MILLIS = 5000;
    private final View splashView;

    TTSplashAd(Context context) {
        splashView = Placeholder.view(context, "AD  (tap to skip)", Placeholder.PANGLE);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        Runnable timeOver = listener::onAdTimeOver;
        splashView.setOnClickListener(v -> {
            handler.removeCallbacks(timeOver);
            listener.onAdSkip();
        });
        handler.post(() -> listener.onAdShow(splashView, 1));
        handler.postDelayed(timeOver, SHOW_MILLIS);
    }
}
