/*
 * Wraps a loaded TT interstitial express ad as a CachedAd and relays its interaction callbacks.
 * show() stores the caller's listener and displays the ad on the given activity; until then
 * listener is null and every relayed callback is dropped. release() destroys the underlying ad.
 */
package ad.loader.tt

import android.app.Activity
import android.util.Log
import android.view.View
import app.ads.interstitial.AdInteractionListener
import app.ads.interstitial.CachedAd
import app.support.AppFlags
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.priroto.walkerpal.WPApplication
import com.umeng.analytics.MobclickAgent

class TTInterstitialAd(adPlacement: String,vender: String, priority: Int,loadTime:Long, private val interstitialAd: TTNativeExpressAd) : CachedAd(adPlacement, vender, priority,loadTime), AdInteractionListener {

    var listener : AdInteractionListener? = null

    override fun release() {
        if (AppFlags.flag) {
            Log.i("WPLog", "WPTTInterstitialAd destroy()")
        }
        interstitialAd.destroy()
    }

    override fun show(listener: AdInteractionListener, activity: Activity) {
        this.listener = listener
        interstitialAd.showInteractionExpressAd(activity)
    }

    override fun onAdClicked() {
        this.listener?.onAdClicked()
    }

    override fun onAdDismiss() {
        listener?.onAdDismiss()
    }

    override fun onAdShow() {
        listener?.onAdShow()
    }

    override fun onRenderFail(view: View?, msg: String, i: Int) {

        // Render failures are logged to analytics under the same TTErrorLog label format as the
        // express loader, the placement suffix plus the error code, before being relayed.
        MobclickAgent.onEvent(WPApplication.context, "TTErrorLog", "${adPlacement.removePrefix("AD_PLACEMENT_").lowercase()}_$i")

        listener?.onRenderFail(view,msg,i)
    }
}
