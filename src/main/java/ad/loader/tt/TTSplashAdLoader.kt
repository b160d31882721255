/*
 * Loads a splash ad for a placement and passes the wrapped result to an AdListener. The
 * constructor sorts the user into new, middle or old by time since first launch and takes the
 * provider's priority from the matching splash placement; vendor is fixed to TT. show uses the
 * inherited placements collection as an in-flight guard. That guard is cleared on every outcome:
 * error, timeout, load, or no ad native.
 */
package ad.loader.tt

import android.app.Activity
import android.content.Context
import ad.loader.tt.ToutiaoAdManager.instance as ToutiaoAdManager
import app.ad.placement.AdPlacements.INSTANCE as AdPlacements
import app.ad.splash.AdListener
import app.ad.splash.AdProvider
import app.config.ConfigManager.INSTANCE as ConfigManager
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.priroto.walkerpal.WPApplication
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent

class TTSplashAdLoader(private val context: Context) : AdProvider(context) {
    init {
        val firstLaunchTime = MMKV.mmkvWithID("WalkerPalInterProcessKV", 2)
            .getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis())
        val newUserDaysCount = ConfigManager.getInt("new_user_days_count", 7)
        val middleUserDaysCount = ConfigManager.getInt("middle_user_days_count", 14)
        val userType = when {
            // The thresholds come from config with defaults of 7 and 14 days; 7 days is
            // 604,800,000 ms. With the defaults, a user first seen 10 days ago is MiddleUser and
            // gets AD_PLACEMENT_SPLASH_MIDDLE.
            System.currentTimeMillis() - firstLaunchTime <= newUserDaysCount * 24 * 60 * 60 * 1000L -> "NewUser"
            System.currentTimeMillis() - firstLaunchTime <= middleUserDaysCount * 24 * 60 * 60 * 1000L -> "MiddleUser"
            else -> "OldUser"
        }
        val splashPlacement = when (userType) {
            "NewUser" -> "AD_PLACEMENT_SPLASH_NEW"
            "MiddleUser" -> "AD_PLACEMENT_SPLASH_MIDDLE"
            else -> "AD_PLACEMENT_SPLASH_OLD"
        }
        // Priority is set from this user-type placement, not from the placement later passed to
        // show.
        priority = AdPlacements.getPriority(splashPlacement)
        vendor = "TT"
    }

    override fun show(adPlacement: String, listener: AdListener, activity: Activity?) {
        if (placements.contains(adPlacement)) {
            listener.onError(adPlacement, "WPTTSplashAdLoader is loading ad")
            return
        }
        placements.add(adPlacement)

        val adSlot = AdSlot.Builder()
            .setCodeId(ToutiaoAdManager.placementIds[adPlacement])
            .setSupportDeepLink(true)
            .setImageAcceptedSize(WPApplication.appContext.resources.displayMetrics.widthPixels, WPApplication.appContext.resources.displayMetrics.heightPixels)
            .build()
        ToutiaoAdManager.createAdNative2(context)?.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String?) {
                placements.remove(adPlacement)
                MobclickAgent.onEvent(context, "TTErrorLog", "${adPlacement.removePrefix("AD_PLACEMENT_").lowercase()}_$code")
                listener.onError(adPlacement, "WPTTSplashAdLoader load ad failed code:$code, message:$message")
                "load ad failed code:$code, message:$message".logI()
            }

            override fun onTimeout() {
                placements.remove(adPlacement)
                // Timeouts are logged with the label suffix _timeout instead of a numeric code.
                MobclickAgent.onEvent(context, "TTErrorLog", "${adPlacement.removePrefix("AD_PLACEMENT_").lowercase()}_timeout")
                listener.onError(adPlacement, "WPTTSplashAdLoader load ad time out")
            }

            override fun onSplashAdLoad(ad: TTSplashAd?) {
                placements.remove(adPlacement)
                ad?.let {
                    // A non-null ad is wrapped as TouTiaoSplashAd with its own priority lookup and
                    // handed to listener.onClosed; a null ad is reported through onError.
                    listener.onClosed(TouTiaoSplashAd(adPlacement, "TT", ToutiaoAdManager.getAdPriority(adPlacement), System.currentTimeMillis(), it))
                } ?: listener.onError(adPlacement, "WPTTSplashAdLoader load ad == null")
            }
        }) ?: run {
            placements.remove(adPlacement)
            listener.onError(adPlacement, "WPTTSplashAdLoader ad native == null")
        }
    }

    private companion object {
        // Logging hook; does nothing.
        private fun String.logI() {}
    }
}
