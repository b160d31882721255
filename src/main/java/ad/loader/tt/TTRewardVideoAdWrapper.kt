/*
 * Wraps a loaded reward video ad as a CachedAd so it can be shown later through an AdShowListener.
 * show attaches an SDK interaction listener that maps each SDK event to the matching
 * AdShowListener call. It then starts playback on the given activity.
 */
package ad.loader.tt

import android.app.Activity
import app.ads.pool.AdShowListener
import app.ads.pool.CachedAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.priroto.walkerpal.WPApplication
import com.umeng.analytics.MobclickAgent

class TTRewardVideoAdWrapper(
    adPlacement: String,
    vender: String,
    adPriority: Int,
    loadTime: Long,
    val videoAd: TTRewardVideoAd
) :
    CachedAd(adPlacement, vender, adPriority, loadTime, null, 0) {

    override fun show(listener: AdShowListener, activity: Activity) {
        // The listener is set before showRewardVideoAd so that callbacks fired once playback
        // starts reach it; each call to show replaces the previous listener.
        videoAd.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                "$placement onAdShow".logI()
                listener.onAdShow()
            }

            // The reward is passed on only when rewardVerify holds.
            override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String) {
                "$placement onRewardVerify".logI()
                if (rewardVerify) listener.onAdReward()
            }

            // A skip is only logged, and no AdShowListener call is made for it.
            override fun onSkippedVideo() {
                "$placement onSkippedVideo".logI()
            }

            override fun onAdVideoBarClick() {
                "$placement onAdVideoBarClick".logI()
                listener.onAdClicked()
            }

            override fun onVideoComplete() {
                "$placement onVideoComplete".logI()
                listener.onVideoComplete()
            }

            override fun onVideoError() {
                // The analytics label is the placement without its prefix, lowercased, followed by
                // _videoerror.
                MobclickAgent.onEvent(WPApplication.appContext, "TTErrorLog", "${placement.removePrefix("AD_PLACEMENT_").lowercase()}_" + "videoerror")
                "$placement onVideoError".logI()
                listener.onAdError("WPTTRewardVideoAd $placement onVideoError")
            }

            override fun onAdClose() {
                "$placement onAdClose".logI()
                listener.onAdClose()
            }
        })
        videoAd.showRewardVideoAd(activity)
    }

    private companion object {
        // Logging hook; does nothing.
        private fun String.logI() {}
    }
}
