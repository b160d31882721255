package app.ad.splash;

import android.util.Log;

import app.support.AppFlags;
import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the result of a loadAd5 request and forwards it to the listener waiting for that
 * placement.
 */
public final class LoadCallback implements AdListener {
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
            Log.i("SplashAdLog", "WPSplashAdManager loadAd() for() onFailed() 失败了 " + str + " message = " + str2);
        }
        // The lookup uses the placement passed in, not this.placement. Removing the entry means
        // the listener is called at most once.
        if (SplashAdManager.INSTANCE.listeners.containsKey(str)) {
            AdListener adListener = (AdListener) SplashAdManager.INSTANCE.listeners.get(str);
            if (adListener != null) {
                adListener.onError(str, "load ad failed, callback listener, placement:" + str + ", message:" + str2);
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
            Log.i("SplashAdLog", "WPSplashAdManager loadAd() for() onSucceed() 成功得到广告 " + this.placement + ' ' + ad.vendor);
        }
        // Keyed by the ad's own placement. With no listener waiting, the ad is pooled for a later
        // loadAd5.
        if (SplashAdManager.INSTANCE.listeners.containsKey(ad.adPlacement)) {
            if (AppFlags.flag) {
                Log.i("SplashAdLog", "WPSplashAdManager loadAd() for() onSucceed() 成功得到广告 " + this.placement + ' ' + ad.vendor + " 现在就用");
            }
            AdListener adListener = (AdListener) SplashAdManager.INSTANCE.listeners.get(ad.adPlacement);
            if (adListener != null) {
                adListener.onClosed(ad);
            }
            SplashAdManager.INSTANCE.listeners.remove(ad.adPlacement);
            return;
        }
        if (AppFlags.flag) {
            Log.i("SplashAdLog", "WPSplashAdManager loadAd() for() onSucceed() 成功得到广告 " + this.placement + ' ' + ad.vendor + " 存储进池子");
        }
        SplashAdManager.INSTANCE.adPool.addAd(ad);
    }

    public LoadCallback(String str) {
        this.placement = str;
    }
}
