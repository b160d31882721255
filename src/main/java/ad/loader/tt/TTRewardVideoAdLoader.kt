/*
 * Requests a vertical reward video ad for a placement and hands it to an AdLoadListener wrapped as
 * a TTRewardVideoAdWrapper. The inherited loadingPlacements collection guards against concurrent
 * loads of one placement. It is filled before the request and cleared in each SDK callback, and
 * also when no ad native can be created. Load errors are also sent as analytics events.
 */
package ad.loader.tt

import android.app.Activity
import android.content.Context
import app.ads.pool.AdLoadListener
import ad.loader.tt.ToutiaoAdManager.instance as ToutiaoAdManager
import app.ads.pool.AdLoader
import app.net.api.MacAddressProvider.INSTANCE as MacAddressProvider
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.priroto.walkerpal.WPApplication
import com.umeng.analytics.MobclickAgent

class TTRewardVideoAdLoader @JvmOverloads constructor(private val context: Context, vender: String = "TT") : AdLoader(context, vender) {

    override fun load(adPlacement: String, listener: AdLoadListener, activity: Activity?) {
        "$adPlacement start loading ad".logI()
        // A duplicate request for a placement that is already loading fails immediately and leaves
        // the running load untouched.
        if (loadingPlacements.contains(adPlacement)) {
            listener.onLoadFailed(adPlacement, "WPTTRewardVideoAdLoader $adPlacement is loading ad")
            "$adPlacement is loading ad".logI()
            return
        }
        loadingPlacements.add(adPlacement)

        val adSlot = AdSlot.Builder()
            .setCodeId(ToutiaoAdManager.placementIds[adPlacement])
            .setSupportDeepLink(true)
            .setImageAcceptedSize(WPApplication.appContext.resources.displayMetrics.widthPixels, WPApplication.appContext.resources.displayMetrics.heightPixels)
            .setRewardName("金币") //奖励的名称
            .setOrientation(TTAdConstant.VERTICAL) //视频播放方向
            .setUserID(MacAddressProvider.getMacAddress()) //用户id
            .setRewardAmount(60)  //奖励的数量
            .build()

        ToutiaoAdManager.createAdNative2(context)?.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String) {
                loadingPlacements.remove(adPlacement)
                MobclickAgent.onEvent(context, "TTErrorLog", "${adPlacement.removePrefix("AD_PLACEMENT_").lowercase()}_$code")
                listener.onLoadFailed(adPlacement, "WPTTRewardVideoAdLoader $adPlacement load failed code:$code, message:$message")
                "$adPlacement load failed code:$code, message:$message".logI()
            }

            override fun onRewardVideoAdLoad(videoAd: TTRewardVideoAd) {
                // The wrapper is stamped with the current time and with the placement's priority
                // from the ad manager.
                loadingPlacements.remove(adPlacement)
                listener.onAdLoaded(
                    TTRewardVideoAdWrapper(
                        adPlacement,
                        vender,
                        ToutiaoAdManager.getAdPriority(adPlacement),
                        System.currentTimeMillis(),
                        videoAd
                    )
                )
                "$adPlacement load succeed".logI()
            }

            override fun onRewardVideoCached() {
                // If this arrives after onRewardVideoAdLoad, the mark is already gone and remove
                // just returns false, so clearing it again does no harm.
                loadingPlacements.remove(adPlacement)
                "$adPlacement video cached".logI()
            }

        }) ?: run {
            // This branch runs when createAdNative2 returns null; no callback will follow, so the
            // mark is cleared here.
            loadingPlacements.remove(adPlacement)
            listener.onLoadFailed(adPlacement, "WPTTRewardVideoAdLoader ad native == null")
        }
    }

    private companion object {
        // Logging hook; does nothing.
        private fun String.logI() {}
    }
}
