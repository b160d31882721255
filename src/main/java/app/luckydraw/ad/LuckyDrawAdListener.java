/*
 * Shows a loaded rewarded video ad for the lucky-draw fragment and reports each step of its life
 * to MobclickAgent under the "RewardVideoAd" event. When the ad loads, onAdLoaded shows it at once
 * in the fragment's host activity and hands it an anonymous AdShowListener. That listener records
 * click, close, show, completion and error events, and runs the supplied callback only when the
 * reward is verified. Every callback looks up the host activity again through
 * LuckyDrawFragment.getHostActivity and throws a null-pointer exception if there is none. Log
 * lines are written only while AppFlags.flag is true.
 */
package app.luckydraw.ad;

import app.ads.pool.AdLoadListener;
import app.ads.pool.AdShowListener;
import app.ads.pool.CachedAd;
import app.support.AppFlags;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.priroto.walkerpal.modules.luckydraw.LuckyDrawFragment;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class LuckyDrawAdListener implements AdLoadListener {

    /**
     * Only used to fetch the host activity on each callback, so the activity is looked up when an
     * event arrives rather than when this listener is built.
     */
    public final LuckyDrawFragment fragment;

    /**
     * Invoked with no arguments only from onAdReward, and only after the reward event has been
     * recorded; closing, completing or failing the video never invokes it.
     */
    public final kotlin.jvm.functions.Function0 onRewardVerified;

    public LuckyDrawAdListener(LuckyDrawFragment luckyDrawFragment, kotlin.jvm.functions.Function0 rewardCallback) {
        this.fragment = luckyDrawFragment;
        this.onRewardVerified = rewardCallback;
    }

    @Override
    public void onLoadFailed(String adPlacement, String message) {
        if (adPlacement == null) {
            Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
            throw null;
        } else if (message != null) {
            Activity activity = LuckyDrawFragment.getHostActivity(this.fragment);
            // Without a host activity the failure can be neither recorded nor shown, so the method
            // throws instead of returning quietly.
            if (activity != null) {
                MobclickAgent.onEvent(activity, "RewardVideoAd", "AdFailed_NoFill");
                Toast.makeText(LuckyDrawFragment.getHostActivity(this.fragment), "视频播放失败，请稍后重试", 1).show();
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
                Log.i("WMLog", "LuckyDrawFragment loadVideoAd() onSucceed() 得到广告");
            }
            // The host activity is passed as the second argument to show, and each callback below
            // fetches it again because it may have changed by the time the event fires.
            cachedAd.show(new AdShowListener() {
                @Override
                public void onAdClicked() {
                    Activity activity = LuckyDrawFragment.getHostActivity(LuckyDrawAdListener.this.fragment);
                    if (activity != null) {
                        MobclickAgent.onEvent(activity, "RewardVideoAd", "VideoAdClicked");
                    } else {
                        Intrinsics.throwNpe("context");
                        throw null;
                    }
                }

                @Override
                public void onAdClose() {
                    Activity activity = LuckyDrawFragment.getHostActivity(LuckyDrawAdListener.this.fragment);
                    if (activity != null) {
                        MobclickAgent.onEvent(activity, "RewardVideoAd", "VideoAdClosed");
                    } else {
                        Intrinsics.throwNpe("context");
                        throw null;
                    }
                }

                @Override
                public void onAdError(String message) {
                    if (message != null) {
                        // The toast is shown before the host activity is checked, so the user is
                        // told of the failure even on the path that then throws for a missing
                        // activity.
                        Toast.makeText(LuckyDrawFragment.getHostActivity(LuckyDrawAdListener.this.fragment), "视频播放失败，请稍后重试。", 1).show();
                        Activity activity = LuckyDrawFragment.getHostActivity(LuckyDrawAdListener.this.fragment);
                        if (activity != null) {
                            MobclickAgent.onEvent(activity, "RewardVideoAd", "AdFailed_ShowFail");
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
                        Log.i("WMLog", "LuckyDrawFragment loadVideoAd() onRewardVerify()");
                    }
                    // The event is recorded before the reward callback runs; with no host activity
                    // the method throws and the reward callback is skipped.
                    Activity activity = LuckyDrawFragment.getHostActivity(LuckyDrawAdListener.this.fragment);
                    if (activity != null) {
                        MobclickAgent.onEvent(activity, "RewardVideoAd", "VideoAdRewardVerify");
                        LuckyDrawAdListener.this.onRewardVerified.invoke();
                        return;
                    }
                    Intrinsics.throwNpe("context");
                    throw null;
                }

                @Override
                public void onAdShow() {
                    if (AppFlags.flag) {
                        Log.i("WMLog", "LuckyDrawFragment loadVideoAd() onSucceed() onAdViewed 展示成功");
                    }
                    Activity activity = LuckyDrawFragment.getHostActivity(LuckyDrawAdListener.this.fragment);
                    if (activity != null) {
                        MobclickAgent.onEvent(activity, "RewardVideoAd", "AdViewed");
                    } else {
                        Intrinsics.throwNpe("context");
                        throw null;
                    }
                }

                @Override
                public void onVideoComplete() {
                    Activity activity = LuckyDrawFragment.getHostActivity(LuckyDrawAdListener.this.fragment);
                    if (activity != null) {
                        MobclickAgent.onEvent(activity, "RewardVideoAd", "VideoAdCompleted");
                    } else {
                        Intrinsics.throwNpe("context");
                        throw null;
                    }
                }
            }, LuckyDrawFragment.getHostActivity(this.fragment));
        } else {
            Intrinsics.throwNpe("ad");
            throw null;
        }
    }
}
