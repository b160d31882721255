/*
 * Receives the results of preload requests started by SplashAdManager.preloadAd5. A loaded ad goes
 * straight to a listener already waiting for its placement, whose entry is then removed; otherwise
 * the ad goes into the shared adPool. A failure is passed to the waiting listener only when no
 * provider in SplashAdManager.adLoaders still answers true to isPlacementAllowed for that
 * placement. While a provider does answer true, the listener stays registered so a later result
 * can still answer it. The listener map and the pool are the same static objects that LoadCallback
 * and SplashAdManager use.
 */
package app.ad.splash;

import android.util.Log;

import app.support.AppFlags;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;

public final class PreloadCallback implements AdListener {
    /**
     * Placement the preload was started for, used here only in log text.
     */
    public final String placement;

    /**
     * 由 SplashAdManager 中调用，
     */
    @Override
    public void onError(String adPlacement, String message) {
        if (adPlacement == null) {
            Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
        }
        if (message == null) {
            Intrinsics.checkNotNullParameter(message, "message");
        }
        if (AppFlags.flag) {
            Log.i("SplashAdLog", "WPSplashAdManager preloadAd() for() onFailed() 失败了 " + adPlacement + " message = " + message);
        }
        // Scans providers in priority order and stops at the first true from isPlacementAllowed;
        // an empty list leaves z false, so the error is forwarded.
        List<AdProvider> loaders = SplashAdManager.adLoaders;
        boolean z = false;
        if (!(loaders instanceof Collection) || !loaders.isEmpty()) {
            for (AdProvider isPlacementAllowed : loaders) {
                if (isPlacementAllowed.isPlacementAllowed(adPlacement)) {
                    z = true;
                    break;
                }
            }
        }
        // Example: with two providers where the second still reports true for "splash", an error
        // from the first is only logged and the waiting listener keeps its entry.
        if (z) {
            if (AppFlags.flag) {
                Log.i("SplashAdLog", "WPSplashAdManager preloadAd() for() onFailed() 失败了 正在Loading " + adPlacement + " message = " + message);
            }
        } else if (SplashAdManager.INSTANCE.listeners.containsKey(adPlacement)) {
            if (AppFlags.flag) {
                Log.i("SplashAdLog", "WPSplashAdManager preloadAd() for() onFailed() 失败了 " + adPlacement + " message = " + message);
            }
            AdListener adListener = SplashAdManager.INSTANCE.listeners.get(adPlacement);
            if (adListener != null) {
                // The listener sees a message such as "preload ad failed, callback listener,
                // placement:splash, message:timeout".
                adListener.onError(adPlacement, "preload ad failed, callback listener, placement:" + adPlacement + ", message:" + message);
            }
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
            Log.i("SplashAdLog", "WPSplashAdManager preloadAd() for() onSucceed() 成功得到广告 " + this.placement + ' ' + ad.vendor);
        }
        // Same routing as LoadCallback: a waiting listener takes the ad immediately and its entry
        // is removed, so the pool is skipped.
        if (SplashAdManager.INSTANCE.listeners.containsKey(ad.adPlacement)) {
            if (AppFlags.flag) {
                Log.i("SplashAdLog", "WPSplashAdManager preloadAd() for() onSucceed() 成功得到广告 " + this.placement + ' ' + ad.vendor + " 立即使用");
            }
            AdListener adListener = SplashAdManager.INSTANCE.listeners.get(ad.adPlacement);
            if (adListener != null) {
                adListener.onClosed(ad);
            }
            SplashAdManager.INSTANCE.listeners.remove(ad.adPlacement);
            return;
        }
        if (AppFlags.flag) {
            Log.i("SplashAdLog", "WPSplashAdManager preloadAd() for() onSucceed() 成功得到广告 " + this.placement + ' ' + ad.vendor + " 放入adPool");
        }
        // Pooled ads are what later loadAd5 calls take first, and what preloadAd5 checks before it
        // requests again.
        SplashAdManager.INSTANCE.adPool.addAd(ad);
    }

    public PreloadCallback(String adPlacement) {
        this.placement = adPlacement;
    }
}
