/*
 * Loads a rewarded video on the reach-goal screen and runs a caller-supplied action only when the
 * ad reports a reward. A load failure and a show failure both show a retry toast and log separate
 * RewardVideoAd events. Clicks, closes, shows and completion are logged as well. The activity
 * serves as the analytics context, the toast context and the host passed to the ad's show call.
 */
package app.reachgoal;

import app.ads.pool.AdShowListener;
import app.ads.pool.CachedAd;
import app.ads.pool.AdLoadListener;
import app.support.AppFlags;

import android.util.Log;
import android.widget.Toast;

import com.priroto.walkerpal.modules.goal.ReachGoalActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class RewardVideoAdListener implements AdLoadListener {
    public final ReachGoalActivity activity;
    /**
     * Invoked on each onAdReward. Closing, completing or failing the video does not call it.
     */
    public final Function0 rewardAd;

    @Override
    public void onLoadFailed(String adPlacement, String message) {
        if (adPlacement == null) {
            Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
            throw null;
        } else if (message != null) {
            ReachGoalActivity reachGoalActivity = this.activity;
            if (reachGoalActivity != null) {
                MobclickAgent.onEvent(reachGoalActivity, "RewardVideoAd", "AdFailed_NoFill");
                Toast.makeText(this.activity, "视频播放失败，请稍后重试", 1).show();
                return;
            }
            Intrinsics.throwNpe("context");
            throw null;
        } else {
            Intrinsics.throwNpe("message");
            throw null;
        }
    }

    @Override
    public void onAdLoaded(CachedAd cachedAd) {
        if (cachedAd != null) {
            if (AppFlags.flag) {
                Log.i("WMLog", "loadVideoAd() onSucceed() 得到广告");
            }
            // The ad is shown as soon as it loads, and every outcome after that is handled by this
            // listener.
            cachedAd.show(new AdShowListener() {
                @Override
                public void onAdClicked() {
                    ReachGoalActivity reachGoalActivity = RewardVideoAdListener.this.activity;
                    if (reachGoalActivity != null) {
                        MobclickAgent.onEvent(reachGoalActivity, "RewardVideoAd", "VideoAdClicked");
                    } else {
                        Intrinsics.throwNpe("context");
                        throw null;
                    }
                }

                @Override
                public void onAdClose() {
                    ReachGoalActivity reachGoalActivity = RewardVideoAdListener.this.activity;
                    if (reachGoalActivity != null) {
                        MobclickAgent.onEvent(reachGoalActivity, "RewardVideoAd", "VideoAdClosed");
                    } else {
                        Intrinsics.throwNpe("context");
                        throw null;
                    }
                }

                @Override
                public void onAdError(String message) {
                    if (message != null) {
                        Toast.makeText(RewardVideoAdListener.this.activity, "视频播放失败，请稍后重试。", 1).show();
                        ReachGoalActivity reachGoalActivity = RewardVideoAdListener.this.activity;
                        if (reachGoalActivity != null) {
                            MobclickAgent.onEvent(reachGoalActivity, "RewardVideoAd", "AdFailed_ShowFail");
                        } else {
                            Intrinsics.throwNpe("context");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwNpe("message");
                        throw null;
                    }
                }

                @Override
                public void onAdReward() {
                    if (AppFlags.flag) {
                        Log.i("WMLog", "loadVideoAd()");
                    }
                    ReachGoalActivity reachGoalActivity = RewardVideoAdListener.this.activity;
                    if (reachGoalActivity != null) {
                        MobclickAgent.onEvent(reachGoalActivity, "RewardVideoAd", "VideoAdRewardVerify");
                        RewardVideoAdListener.this.rewardAd.invoke();
                        return;
                    }
                    Intrinsics.throwNpe("context");
                    throw null;
                }

                @Override
                public void onAdShow() {
                    if (AppFlags.flag) {
                        Log.i("WMLog", "loadVideoAd() onSucceed() onAdViewed 展示成功");
                    }
                    ReachGoalActivity reachGoalActivity = RewardVideoAdListener.this.activity;
                    if (reachGoalActivity != null) {
                        MobclickAgent.onEvent(reachGoalActivity, "RewardVideoAd", "AdViewed");
                    } else {
                        Intrinsics.throwNpe("context");
                        throw null;
                    }
                }

                @Override
                public void onVideoComplete() {
                    ReachGoalActivity reachGoalActivity = RewardVideoAdListener.this.activity;
                    if (reachGoalActivity != null) {
                        MobclickAgent.onEvent(reachGoalActivity, "RewardVideoAd", "VideoAdCompleted");
                    } else {
                        Intrinsics.throwNpe("context");
                        throw null;
                    }
                }
            }, this.activity);
        } else {
            Intrinsics.throwNpe("ad");
            throw null;
        }
    }

    /**
     * rewardCallback is invoked with no null check, so it must be non-null before any reward
     * arrives.
     */
    public RewardVideoAdListener(ReachGoalActivity reachGoalActivity, Function0 rewardCallback) {
        this.activity = reachGoalActivity;
        this.rewardAd = rewardCallback;
    }
}
