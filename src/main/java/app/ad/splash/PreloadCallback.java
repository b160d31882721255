package app.ad.splash;

import android.util.Log;

import app.support.AppFlags;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;

/**
 * Receives preload results. An ad goes to a waiting listener if there is one, otherwise into the
 * pool.
 */
public final class PreloadCallback implements AdListener {
    public final String placement;

    /**
     * 由 SplashAdManager 中调用，
     */
    @Override
    public void onError(String str, String str2) {
        if (str == null) {
            Intrinsics.checkNotNullParameter(str, "adPlacement");
        }
        if (str2 == null) {
            Intrinsics.checkNotNullParameter(str2, "message");
        }
        if (AppFlags.flag) {
            Log.i("SplashAdLog", "WPSplashAdManager preloadAd() for() onFailed() 失败了 " + str + " message = " + str2);
        }
        List<AdProvider> loaders = SplashAdManager.adLoaders;
        boolean z = false;
        // Checks whether any provider still reports this placement allowed.
        if (!(loaders instanceof Collection) || !loaders.isEmpty()) {
            for (AdProvider isPlacementAllowed : loaders) {
                if (isPlacementAllowed.isPlacementAllowed(str)) {
                    z = true;
                    break;
                }
            }
        }
        // In that case the waiting listener stays registered and is not told of this failure.
        if (z) {
            if (AppFlags.flag) {
                Log.i("SplashAdLog", "WPSplashAdManager preloadAd() for() onFailed() 失败了 正在Loading " + str + " message = " + str2);
            }
        } else if (SplashAdManager.INSTANCE.listeners.containsKey(str)) {
            if (AppFlags.flag) {
                Log.i("SplashAdLog", "WPSplashAdManager preloadAd() for() onFailed() 失败了 " + str + " message = " + str2);
            }
            AdListener adListener = (AdListener) SplashAdManager.INSTANCE.listeners.get(str);
            if (adListener != null) {
                adListener.onError(str, "preload ad failed, callback listener, placement:" + str + ", message:" + str2);
            }
            SplashAdManager.INSTANCE.listeners.remove(str);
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
        // A loadAd5 caller may be waiting for this placement. It gets the ad directly, and the ad
        // does not enter the pool.
        if (SplashAdManager.INSTANCE.listeners.containsKey(ad.adPlacement)) {
            if (AppFlags.flag) {
                Log.i("SplashAdLog", "WPSplashAdManager preloadAd() for() onSucceed() 成功得到广告 " + this.placement + ' ' + ad.vendor + " 立即使用");
            }
            AdListener adListener = (AdListener) SplashAdManager.INSTANCE.listeners.get(ad.adPlacement);
            if (adListener != null) {
                adListener.onClosed(ad);
            }
            SplashAdManager.INSTANCE.listeners.remove(ad.adPlacement);
            return;
        }
        if (AppFlags.flag) {
            Log.i("SplashAdLog", "WPSplashAdManager preloadAd() for() onSucceed() 成功得到广告 " + this.placement + ' ' + ad.vendor + " 放入adPool");
        }
        SplashAdManager.INSTANCE.adPool.addAd(ad);
    }

    public PreloadCallback(String str) {
        this.placement = str;
    }
}
