/*
 * Adapts a TTNativeExpressAd to the app's ExpressAd contract. show2() attaches an interaction
 * listener that forwards clicks, shows and render failures to the caller's AdInteractionListener.
 * It registers a dislike callback when an activity is given and then starts rendering. The
 * rendered view reaches the container only in onRenderSuccess.
 */
package ad.loader.tt

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import app.ad.express.AdInteractionListener
import app.ad.express.ExpressAd
import app.support.AppFlags
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.priroto.walkerpal.WPApplication
import com.umeng.analytics.MobclickAgent

/**
 * Wraps one loaded TT express ad. show2() renders it and puts the rendered view into the container.
 */
class TTExpressAd(adPlacement:String,vender: String,priority:Int,timestamp: Long, private val expressAd: TTNativeExpressAd) : ExpressAd(adPlacement,vender,priority,timestamp){

    override fun show2(container: ViewGroup, listener: AdInteractionListener, activity: Activity?) {
        if (AppFlags.flag) {
            Log.i("WPLog", "WPTTExpressAd() show()")
        }
        expressAd.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
                if (AppFlags.flag) {
                    Log.i("WPLog", "WPTTExpressAd() show() onAdClicked() adPlacement = $placement")
                }

                listener.onAdClicked()
            }

            override fun onAdShow(view: View, type: Int) {
                if (AppFlags.flag) {
                    Log.i("WPLog", "WPTTExpressAd() show() onAdShow() adPlacement = $placement")
                }

                listener.onAdClosed()
            }

            override fun onRenderFail(view: View, msg: String, code: Int) {
                // The analytics label drops the uppercase prefix before lowercasing, so placement
                // AD_PLACEMENT_GET_COINS_NEW with code 107 is sent as get_coins_new_107.
                MobclickAgent.onEvent(WPApplication.context, "TTErrorLog", "${placement.removePrefix("AD_PLACEMENT_").lowercase()}_$code")

                if (AppFlags.flag) {
                    Log.i("WPLog", "WPTTExpressAd() show() onRenderFail() adPlacement = $placement msg = $msg code = $code")
                }
                listener.onAdError("$placement onRenderFail msg:$msg, code:$code")

            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                if (AppFlags.flag) {
                    Log.i("WPLog", "WPTTExpressAd() show() onRenderSuccess() adPlacement = $placement width = $width height = $height")
                }
                // Clearing first keeps a single ad view in the container, even if it already held
                // an earlier one.
                container.removeAllViews()
                container.addView(view)
            }
        })
        //dislike设置
        if (null != activity) {
            // This is skipped when no activity is given; choosing a dislike option removes the ad
            // from the container, while cancelling does nothing.
            expressAd.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                override fun onSelected(position: Int, value: String) {
                    container.removeAllViews()
                }

                override fun onCancel() {

                }
            })
        }
        // Rendering starts only after both callbacks are attached, so the result of render() is
        // delivered through them.
        expressAd.render()

    }

    /**
     * Destroys the wrapped ad, so show2() must not be called afterwards.
     */
    override fun load() {
        expressAd.destroy()
    }
}
