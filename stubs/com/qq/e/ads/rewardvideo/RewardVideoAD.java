/*
 * Stand-in for GDT's reward video (com.qq.e.ads.rewardvideo.RewardVideoAD), an ad service that is
 * not rebuilt here. loadAD answers on the main thread (an error without a position id); showAD puts
 * a placeholder in a dialog and reports shown, video complete and the reward, then closed when the
 * dialog closes.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.qq.e.comm.util.Placeholder;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Placeholder.handler().post(() -> {
            if (Placeholder.missing(posId)) listener.onError(Placeholder.noPosId());
            else listener.onADLoad();
        });
    }

    public void showAD(Activity activity) {
        Dialog dialog = new Dialog(activity);
        View view = Placeholder.view(activity, "Reward video AD", Placeholder.GDT);
        view.setOnClickListener(v -> listener.onADClick());
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.onADClose());
        dialog.show();
        Placeholder.handler().post(() -> {
            listener.onADShow();
            listener.onVideoComplete();
            listener.onReward();
        });
    }
}
