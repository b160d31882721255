/*
 * Stand-in for a loaded Pangle reward video (com.bytedance.sdk.openadsdk.TTRewardVideoAd): shown,
 * it puts a placeholder in a dialog and reports, in the SDK's order, shown, video complete and the
 * reward verified with the slot's reward; closing the dialog reports the ad closed.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import com.qq.e.comm.util.Placeholder;

public class TTRewardVideoAd {
    private final Handler handler = Placeholder.handler();
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener shown = listener;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(Placeholder.view(activity, "Reward video AD", Placeholder.PANGLE));
        dialog.setOnDismissListener(d -> shown.onAdClose());
        dialog.show();
        handler.post(() -> {
            shown.onAdShow();
            shown.onVideoComplete();
            shown.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
        });
    }
}
