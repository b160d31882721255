/*
 * Stand-in for GDT's reward video callback (com.qq.e.ads.rewardvideo.RewardVideoADListener).
 */
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

/**
 * The placeholder reports show, completion and reward together, right after showing.
 */
public interface RewardVideoADListener {
    void onADLoad();

    void onADShow();

    void onADClick();

    void onVideoComplete();

    void onReward();

    void onADClose();

    void onError(AdError error);
}
