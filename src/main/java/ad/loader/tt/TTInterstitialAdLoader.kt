/*
 * Loads one interstitial express ad per placement through the ad SDK and reports the result to an
 * AdLoadCallback. load marks the placement as in flight in the inherited placements collection,
 * builds an AdSlot sized to the screen in dp and starts the request. The nested load listener
 * clears that mark when the SDK answers and renders the first ad. Only when rendering succeeds
 * does it wrap the ad as a TTInterstitialAd and report it loaded, after which the interaction
 * listener forwards show, click and dismiss events to that wrapper.
 */
package ad.loader.tt

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import app.ads.interstitial.AdLoadCallback
import ad.loader.tt.ToutiaoAdManager.instance as ToutiaoAdManager
import app.ads.interstitial.AdLoader
import app.support.AppFlags
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.umeng.analytics.MobclickAgent

class TTInterstitialAdLoader @JvmOverloads constructor(val context: Context, val vender: String = "TT") : AdLoader(context, vender) {
    override fun load(adPlacement: String, listener: AdLoadCallback, activity: Activity) {
        // A second request for a placement that is still in flight fails at once instead of
        // starting a parallel load.
        if (placements.contains(adPlacement)) {
            listener.onAdFailed(adPlacement, "WPTTInterstitialAdLoader $adPlacement is loading ad")
            return
        }
        placements.add(adPlacement)
        val dm: DisplayMetrics = context.resources.displayMetrics
        var adSlot = AdSlot.Builder()
            .setCodeId(ToutiaoAdManager.placementIds[adPlacement])
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(dm.widthPixels.toFloat() / dm.density, dm.heightPixels.toFloat() / dm.density)
            .setImageAcceptedSize(640, 320)
            .build()
        val ttAdNative = ToutiaoAdManager.createAdNative2(context)
        // When no ad native is available, no listener callback will run, so the in-flight mark has
        // to be removed here or the placement would stay blocked.
        ttAdNative?.loadInteractionExpressAd(adSlot, TTInterstitialLoadListener(adPlacement, listener)) ?: run {
            placements.remove(adPlacement)
            listener.onAdFailed(adPlacement, "WPTTInterstitialAdLoader ad native == null")
        }
    }

    inner class TTInterstitialLoadListener(private val adPlacement: String,private val listener: AdLoadCallback) : TTAdNative.NativeExpressAdListener {
        var loadedAd: TTInterstitialAd? = null

        override fun onError(code: Int, message: String) {
            // The analytics label is the placement without its prefix, lowercased, plus the code:
            // AD_PLACEMENT_FOO with code 40001 gives foo_40001.
            MobclickAgent.onEvent(context, "TTErrorLog", "${adPlacement.removePrefix("AD_PLACEMENT_").lowercase()}_$code")
            placements.remove(adPlacement)
            listener.onAdFailed(adPlacement, message)
        }

        override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
            // The mark is cleared before the empty check so that both outcomes free the placement
            // for a new load; only the first ad is used, matching the slot's ad count of 1.
            placements.remove(adPlacement)
            if (ads.isEmpty()) {
                listener.onAdFailed(adPlacement, "WPTTInterstitialAdLoader load ads == null || ads.isEmpty()")
                return
            }
            val ad = ads.first()
            ad.setExpressInteractionListener(TTInterstitialInteractionListener(ad))
            ad.render()
        }

        inner class TTInterstitialInteractionListener(private val ad: TTNativeExpressAd) : TTNativeExpressAd.AdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                if (AppFlags.flag) Log.i("WPLog", "WPTTInterstitialAd show() onAdClicked()")
                // loadedAd stays null until onRenderSuccess, so events that arrive before a
                // successful render are only logged.
                loadedAd?.onAdClicked()
            }

            override fun onAdDismiss() {
                if (AppFlags.flag) Log.i("WPLog", "WPTTInterstitialAd show() onAdDismiss()")
                loadedAd?.onAdDismiss()
            }

            override fun onAdShow(view: View?, type: Int) {
                if (AppFlags.flag) Log.i("WPLog", "WPTTInterstitialAd show() onAdShow()")
                loadedAd?.onAdShow()
            }

            override fun onRenderFail(view: View?, message: String, code: Int) {
                MobclickAgent.onEvent(context, "TTErrorLog", "${adPlacement.removePrefix("AD_PLACEMENT_").lowercase()}_$code")
                if (AppFlags.flag) Log.i("WPLog", "WPTTInterstitialAd show() onRenderFail()")
                // The failure goes to the load callback; the in-flight mark was already cleared in
                // onNativeExpressAdLoad.
                listener.onAdFailed(adPlacement, message)
                loadedAd?.onRenderFail(view, message, code)
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                if (AppFlags.flag) Log.i("WPLog", "WPTTInterstitialAd show() onRenderSuccess()")
                loadedAd = TTInterstitialAd(adPlacement, vender, ToutiaoAdManager.getAdPriority(adPlacement), System.currentTimeMillis(), ad)
                listener.onAdLoaded(loadedAd!!)
            }
        }
    }
}
