/*
 * Loads one native ad for a placement through the BJX SDK and hands it to an AdLoadListener as a
 * BjxExpressAd. load() rejects a placement that already has a request pending, inflates a layout
 * chosen by placement, wraps it in a Setting together with an SDK callback object, and passes that
 * to DialogFactory. The shared placements set marks requests in flight: an entry is added before
 * the SDK call and removed in onError or onLoaded, so a new load for that placement is accepted
 * only after one of those callbacks.
 */
package ad.loader.bjx

import adsdk.DialogFactory
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import app.ad.express.AdLoadListener
import app.ad.express.AdLoader
import app.support.AppFlags
import com.pw.us.AdInfo
import com.pw.us.IAdListener
import com.pw.us.Setting
import com.priroto.walkerpal.WPApplication
import com.priroto.walkmoney.R

/**
 * 广告加载器
 */
class BjxExpressAdLoader @JvmOverloads constructor(context: Context, vender: String = "BJX") : AdLoader(context, vender) {

    override fun load(adPlacement: String, listener: AdLoadListener, activity: Activity?) {

        if (AppFlags.flag) {
            Log.i("WPLog", "WPBJXExpressAdLoader loadAd()")
        }
        // Without an activity the method returns before marking the placement as loading, and the
        // listener gets no callback.
        if (null == activity) {
            if (AppFlags.flag) {
                Log.i("WPLog", "WPBJXExpressAdLoader loadAd() activity is null!")
            }
            return
        }

        // A duplicate request for a placement that is still pending fails at once and leaves the
        // in-flight request untouched.
        if (placements.contains(adPlacement)) {
            listener.onAdFailed(adPlacement, "WPBJXExpressAdLoader $adPlacement is loading ad,Return!")
            return
        }
        placements.add(adPlacement)


        // The six coin placements below share the get-coins layout, and any other placement,
        // including an unknown one, falls back to the check-in layout.
        val layoutId = when (adPlacement) {
            "AD_PLACEMENT_GET_COINS_NEW", "AD_PLACEMENT_GET_COINS_OLD", "AD_PLACEMENT_GET_COINS_MIDDLE",
            "AD_PLACEMENT_RANDOM_COINS_NEW", "AD_PLACEMENT_RANDOM_COINS_OLD", "AD_PLACEMENT_RANDOM_COINS_MIDDLE" ->
                R.layout.layout_bjx_native_ad_get_coins
            else ->
                R.layout.layout_bjx_native_ad_check_in
        }

        val viewGroup = View.inflate(WPApplication.context, layoutId, null) as ViewGroup

        val settings = Setting(activity, 1, AdPlacements.placementIds[adPlacement], object : IAdListener {

            // Stays null until onLoaded runs, so click and error calls that arrive before a
            // successful load reach no ad object.
            private var expressAd: BjxExpressAd? = null

            override fun onClicked() {
                if (AppFlags.flag) {
                    Log.i("WPLog", "WPBJXExpressAdLoader loadAd() onClicked()")
                }
                expressAd?.onAdClicked()

            }

            override fun onDownloadFinished(msg: String?) {
                if (AppFlags.flag) {
                    Log.i("WPLog", "WPBJXExpressAdLoader loadAd() onDownloadFinished() msg = $msg")
                }
            }

            override fun onDownloadStarted() {
                if (AppFlags.flag) {
                    Log.i("WPLog", "WPBJXExpressAdLoader loadAd() onDownloadStarted()")
                }
            }

            override fun onError(msg: String?) {

                if (AppFlags.flag) {
                    Log.i("WPLog", "WPBJXExpressAdLoader loadAd() onError() message = $msg")
                }
                // The placement is cleared before onAdFailed is called, so a retry made from
                // inside that callback is not rejected as a duplicate.
                placements.remove(adPlacement)
                expressAd?.onAdError(msg!!)
                listener.onAdFailed(adPlacement, "WPBJXExpressAdLoader $adPlacement onError")

            }

            override fun onInstalled() {
                if (AppFlags.flag) {
                    Log.i("WPLog", "WPBJXExpressAdLoader loadAd() onInstalled()")
                }
            }

            override fun onLoaded(adInfo: AdInfo, setting: Setting) {
                if (AppFlags.flag) {
                    Log.i("WPLog", "WPBJXExpressAdLoader loadAd() onLoaded() Success!")
                }
                placements.remove(adPlacement)
                // The inflated viewGroup, the AdInfo from the SDK and the Setting it returned all
                // go into the ad, with the current time as its timestamp.
                expressAd = BjxExpressAd(adPlacement,vender, AdPlacements.INSTANCE.getPriority(adPlacement),System.currentTimeMillis(), viewGroup, adInfo, setting)
                listener.onAdLoaded(expressAd!!)
            }

            override fun onShowed() {
                if (AppFlags.flag) {
                    Log.i("WPLog", "WPBJXExpressAdLoader loadAd() onShowed()")
                }
                expressAd?.onAdClosed()
            }
        })
        settings.setViewGroup(viewGroup)
        // Only the native_btn view inside the inflated layout is registered as the click target.
        settings.setClickViewList(viewGroup.findViewById(R.id.native_btn))
        // 交给 SDK 的入口（adsdk.DialogFactory → AdHelper.loadNative）加载
        DialogFactory().load(activity, settings)
        if (AppFlags.flag) {
            Log.i("WPLog", "WPBJXExpressAdLoader loadAd() End!")
        }
    }
}
