/*
 * Loads a rewarded video for the slot-machine fragment and, once it has loaded, shows it on the
 * fragment's host activity while reporting each playback stage to Umeng under the RewardVideoAd
 * event. The caller's onComplete action runs only from the reward callback, so a load failure, a
 * show error or a close without reward does not trigger it. Both failure paths show a long toast
 * telling the user that playback failed and to retry later.
 */
package app.tiger.ad;

import app.ads.pool.AdShowListener;
import app.ads.pool.CachedAd;
import app.ads.pool.AdLoadListener;
import app.support.AppFlags;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.priroto.walkerpal.modules.tigermachine.TigerMachineFragment;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.functions.Function0;

public final class RewardVideoCallback implements AdLoadListener {
    public final TigerMachineFragment fragment;
    /**
     * Kotlin no-argument action supplied by the caller, run each time the ad reports a reward.
     */
    public final Function0 onComplete;

    public RewardVideoCallback(TigerMachineFragment fragment, Function0 onComplete) {
        this.fragment = fragment;
        this.onComplete = onComplete;
    }

    @Override
    public void onLoadFailed(String adPlacement, String message) {
        // No ad could be loaded, so the user is told to retry and the failure is counted as
        // NoFill.
        Toast.makeText(TigerMachineFragment.getHostActivity(fragment), "视频播放失败，请稍后重试", Toast.LENGTH_LONG).show();
        Activity context = TigerMachineFragment.getHostActivity(fragment);
        MobclickAgent.onEvent(context, "RewardVideoAd", "AdFailed_NoFill");
    }

    @Override
    public void onAdLoaded(CachedAd ad) {
        if (AppFlags.flag) {
            Log.i("WMLog", "loadVideoAd() onSucceed() 得到广告");
        }
        // The listener and the host activity are handed to show together, and each callback looks
        // the host activity up again when it fires.
        ad.show(new AdShowListener() {
            @Override
            public void onAdError(String message) {
                Toast.makeText(TigerMachineFragment.getHostActivity(fragment), "视频播放失败，请稍后重试。", Toast.LENGTH_LONG).show();
                Activity context = TigerMachineFragment.getHostActivity(fragment);
                MobclickAgent.onEvent(context, "RewardVideoAd", "AdFailed_ShowFail");
            }

            @Override
            public void onAdReward() {
                if (AppFlags.flag) {
                    Log.i("WMLog", "loadVideoAd()");
                }
                Activity context = TigerMachineFragment.getHostActivity(fragment);
                MobclickAgent.onEvent(context, "RewardVideoAd", "VideoAdRewardVerify");
                onComplete.invoke();
            }

            @Override
            public void onAdClicked() {
                Activity context = TigerMachineFragment.getHostActivity(fragment);
                MobclickAgent.onEvent(context, "RewardVideoAd", "VideoAdClicked");
            }

            @Override
            public void onAdClose() {
                Activity context = TigerMachineFragment.getHostActivity(fragment);
                MobclickAgent.onEvent(context, "RewardVideoAd", "VideoAdClosed");
            }

            @Override
            public void onVideoComplete() {
                Activity context = TigerMachineFragment.getHostActivity(fragment);
                MobclickAgent.onEvent(context, "RewardVideoAd", "VideoAdCompleted");
            }

            @Override
            public void onAdShow() {
                if (AppFlags.flag) {
                    Log.i("WMLog", "loadVideoAd() onSucceed() onAdViewed 展示成功");
                }
                Activity context = TigerMachineFragment.getHostActivity(fragment);
                MobclickAgent.onEvent(context, "RewardVideoAd", "AdViewed");
            }
        }, TigerMachineFragment.getHostActivity(fragment));
    }
}
