/*
 * Receives the result of a load request started by SplashAdManager.loadAd5 for one placement. On
 * success it hands the ad to the listener waiting in SplashAdManager.listeners under the ad's
 * placement and removes that entry. If no listener is waiting, it stores the ad in the shared
 * adPool for a later load. On failure it forwards a wrapped error to the waiting listener and
 * removes the entry, so a registered listener hears at most once through this class.
 */
package app.ad.splash;

import android.util.Log;

import app.support.AppFlags;
import kotlin.jvm.internal.Intrinsics;

public final class LoadCallback implements AdListener {
    /**
     * Placement the request was made for; inside this class it appears only in log text, while
     * routing uses the ad's own placement.
     */
    public final String placement;

    /**
     * 由 SplashAdManager 中调用，
     */
    @Override
    public void onError(String adPlacement, String message) {
        // checkNotNullParameter throws on null, so a null argument ends the call here.
        if (adPlacement == null) {
            Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
        }
        if (message == null) {
            Intrinsics.checkNotNullParameter(message, "message");
        }
        if (AppFlags.flag) {
            Log.i("SplashAdLog", "WPSplashAdManager loadAd() for() onFailed() 失败了 " + adPlacement + " message = " + message);
        }
        // With no waiting listener there is nothing to report, and the failure is only logged.
        if (SplashAdManager.INSTANCE.listeners.containsKey(adPlacement)) {
            AdListener adListener = SplashAdManager.INSTANCE.listeners.get(adPlacement);
            if (adListener != null) {
                adListener.onError(adPlacement, "load ad failed, callback listener, placement:" + adPlacement + ", message:" + message);
            }
            // Removing the entry keeps a later result for the same placement from reaching this
            // listener a second time.
            SplashAdManager.INSTANCE.listeners.remove(adPlacement);
        }
    }

    /**
     * 由 SplashAdManager 中调用，当网络广告加载出来时触发
     */
    @Override
    public void onClosed(Ad ad) {
        if (ad == null) {
            Intrinsics.checkNotNullParameter(ad, "ad");
        }
        if (AppFlags.flag) {
            Log.i("SplashAdLog", "WPSplashAdManager loadAd() for() onSucceed() 成功得到广告 " + this.placement + ' ' + ad.vendor);
        }
        // The lookup uses ad.adPlacement rather than placement, so the ad goes to whichever
        // listener waits for the placement the ad reports.
        if (SplashAdManager.INSTANCE.listeners.containsKey(ad.adPlacement)) {
            if (AppFlags.flag) {
                Log.i("SplashAdLog", "WPSplashAdManager loadAd() for() onSucceed() 成功得到广告 " + this.placement + ' ' + ad.vendor + " 现在就用");
            }
            AdListener adListener = SplashAdManager.INSTANCE.listeners.get(ad.adPlacement);
            if (adListener != null) {
                adListener.onClosed(ad);
            }
            SplashAdManager.INSTANCE.listeners.remove(ad.adPlacement);
            return;
        }
        if (AppFlags.flag) {
            Log.i("SplashAdLog", "WPSplashAdManager loadAd() for() onSucceed() 成功得到广告 " + this.placement + ' ' + ad.vendor + " 存储进池子");
        }
        // An ad nobody waits for is pooled, so a later loadAd5 can serve it without a new request.
        SplashAdManager.INSTANCE.adPool.addAd(ad);
    }

    public LoadCallback(String adPlacement) {
        this.placement = adPlacement;
    }
}
