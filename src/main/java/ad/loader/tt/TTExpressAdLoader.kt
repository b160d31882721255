/*
 * Requests one express ad from the TT SDK for a placement and delivers it as a TTExpressAd through
 * an AdLoadListener. The placements set guards against overlapping requests. The placement is
 * added before the SDK call and removed in every outcome: an SDK error, an empty result, a success
 * or a missing native loader. The ad slot is sized from the screen width in dp, and code ids and
 * priorities come from ToutiaoAdManager.
 */
package ad.loader.tt

import android.app.Activity
import android.content.Context
import android.util.Log
import app.ad.express.AdLoadListener
import app.ad.express.AdLoader
import app.support.AppFlags
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.priroto.walkerpal.WPApplication
import com.priroto.walkmoney.R
import com.umeng.analytics.MobclickAgent

class TTExpressAdLoader @JvmOverloads constructor(private val context: Context, vender: String = "TT") : AdLoader(context, vender) {

    override fun load(adPlacement: String, listener: AdLoadListener, activity: Activity?) {

        if (AppFlags.flag) {
            Log.i("WPLog", "WPTTExpressAdLoader loadAd() adPlacement = $adPlacement activity = $activity")
        }

        if (placements.contains(adPlacement)) {
            listener.onAdFailed(adPlacement, "WPTTExpressAdLoader $adPlacement is loading ad")
            if (AppFlags.flag) {
                Log.i("WPLog", "WPTTExpressAdLoader loadAd() adLoader is loading ad,Return!")
            }
            return
        }
        placements.add(adPlacement)


        // The usable width is the screen width minus the alert_margin dimension on both sides, all
        // in pixels.
        val expressViewAcceptedWidth = WPApplication.context.resources.displayMetrics.widthPixels.toFloat() - context.resources.getDimension(R.dimen.alert_margin) * 2
        // 将像素转换为dp（密度无关像素）
        val expWidth = expressViewAcceptedWidth / WPApplication.context.resources.displayMetrics.density + 0.5f
        val codeId = ToutiaoAdManager.instance.placementIds[adPlacement]
        if (AppFlags.flag) {
            Log.i("WPLog", "WPTTExpressAdLoader loadAd() codeId------> $codeId")
        }

        // With a 1080 px screen, a 24 px margin and density 3, expWidth is (1080 - 48) / 3 + 0.5 =
        // 344.5 dp. The express size keeps the fraction, while the image width truncates it to
        // 344, with a fixed image height of 320.
        val adSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expWidth, 0f)
                .setImageAcceptedSize(expWidth.toInt(), 320)
                .build()

        val adNativeLoader = ToutiaoAdManager.instance.createAdNative2(context)

        // The elvis branch runs only when createAdNative2 returned null, because
        // loadNativeExpressAd returns nothing. It clears the placement so that later loads are not
        // blocked.
        adNativeLoader?.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                // The placement is released before reporting, so a retry from onAdFailed is not
                // rejected as a duplicate.
                placements.remove(adPlacement)

                MobclickAgent.onEvent(context, "TTErrorLog", "${adPlacement.removePrefix("AD_PLACEMENT_").lowercase()}_$code")

                listener.onAdFailed(adPlacement, "WPTTExpressAdLoader load failed code:$code, message:$message")

                if (AppFlags.flag) {
                    Log.i("WPLog", "WPTTExpressAdLoader loadAd() onError() adPlacement = $adPlacement code = $code message = $message")
                }

            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                placements.remove(adPlacement)
                if (ads == null || ads.isEmpty()) {
                    listener.onAdFailed(adPlacement, "WPTTExpressAdLoader load ads == null || ads.isEmpty()")
                    if (AppFlags.flag) {
                        Log.i("WPLog", "WPTTExpressAdLoader loadAd() onNativeExpressAdLoaded() load ads == null || ads.isEmpty() adPlacement = $adPlacement ,Return!")
                    }
                    return
                }

                // Only the first returned ad is wrapped, with its priority taken from
                // ToutiaoAdManager and the current time as its timestamp.
                val ad = TTExpressAd(adPlacement, vender = vender,priority = ToutiaoAdManager.instance.getAdPriority(adPlacement) ,expressAd = ads.first(), timestamp = System.currentTimeMillis())
                listener.onAdLoaded(ad)

                if (AppFlags.flag) {
                    Log.i("WPLog", "WPTTExpressAdLoader loadAd() onNativeExpressAdLoaded() Success! adPlacement = $adPlacement")
                }

            }
        }) ?: run {
            placements.remove(adPlacement)
            listener.onAdFailed(adPlacement, "WPTTExpressAdLoader ad native == null")
        }

    }
}
