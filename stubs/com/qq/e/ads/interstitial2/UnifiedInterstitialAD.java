/*
 * Stand-in for GDT's interstitial (com.qq.e.ads.interstitial2.UnifiedInterstitialAD), an ad
 * service that is not rebuilt here. loadAD answers on the main thread (no ad without a position
 * id); show puts a placeholder in a dialog and reports it exposed, then closed when the dialog
 * closes.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.qq.e.comm.util.Placeholder;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Placeholder.handler().post(() -> {
            if (Placeholder.missing(posId)) listener.onNoAD(Placeholder.noPosId());
            else listener.onADReceive();
        });
    }

    public void show(Activity activity) {
        dialog = new Dialog(activity);
        View view = Placeholder.view(activity, "AD", Placeholder.GDT);
        view.setOnClickListener(v -> listener.onADClicked());
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        Placeholder.handler().post(listener::onADExposure);
    }

    public void destroy() {
        if (dialog != null) dialog.dismiss();
    }
}
