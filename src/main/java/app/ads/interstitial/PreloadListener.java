/*
 * Receives the results of preloadAd3's per-vendor requests. Like ManagerLoadListener, it first
 * serves a caller parked in InterstitialAdManager.callbacks for the ad's placement and otherwise
 * adds the ad to the pool. Failures reach a parked caller only when no loader lists the placement.
 * The placement given at construction is used only in log messages.
 */
package app.ads.interstitial;

import android.util.Log;

import app.support.AppFlags;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class PreloadListener implements AdLoadCallback {

    /**
     * Not used for routing: onAdLoaded keys on ad.adPlacement, and onAdFailed on its own
     * parameter, which shadows this field.
     */
    public final String adPlacement;


    public PreloadListener(String adPlacement) {
        this.adPlacement = adPlacement;
    }

    @Override
    public void onAdLoaded(CachedAd ad) {
        if (ad == null) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            throw null;
        }

        String message = "WPInterstitialAdManager preloadAd() for() onSucceed() 成功请求到广告 ".concat(adPlacement);
        if (message == null) {
            Intrinsics.checkNotNullParameter(message, "message");
            throw null;
        }
        if (AppFlags.flag) {
            Log.i("InterstitialLog", message);
        }
        // A caller waiting since loadAd3 gets this ad directly, so a preload can answer a pending
        // load; the entry is removed so that later results are pooled.
        if (InterstitialAdManager.callbacks.containsKey(ad.adPlacement)) {

            AdLoadCallback adLoadCallback = InterstitialAdManager.callbacks.get(ad.adPlacement);
            if (adLoadCallback != null) {
                adLoadCallback.onAdLoaded(ad);
            }
            InterstitialAdManager.callbacks.remove(ad.adPlacement);
        } else {
            // addAd3 purges expired ads and may reorder the list, so this ad need not end up last.
            InterstitialAdManager.pool.addAd3(ad);
            String message2 = "WPInterstitialAdManager preloadAd() for() onSucceed() 成功请求到广告 " + adPlacement
                    + " 之后放入adPool";
            if (message2 == null) {
                Intrinsics.checkNotNullParameter(message2, "message");
                throw null;
            }
            if (AppFlags.flag) {
                Log.i("InterstitialLog", message2);
            }

        }

    }

    @Override
    public void onAdFailed(String adPlacement, String str) {
        if (adPlacement == null) {
            Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
            throw null;
        }
        if (str == null) {
            Intrinsics.checkNotNullParameter(str, "message");
            throw null;
        }
        String message = "WPInterstitialAdManager preloadAd() for() onFailed() 请求失败 " + adPlacement + " message = " + str;
        if (message == null) {
            Intrinsics.checkNotNullParameter(message, "message");
            throw null;
        }
        if (AppFlags.flag) {
            Log.i("InterstitialLog", message);
        }

        boolean isLoading = false;
        List<AdLoader> list = InterstitialAdManager.loaders;


        // Same rule as in ManagerLoadListener: while any loader lists the placement, the failure
        // is dropped and any parked caller keeps waiting.
        if (!(list instanceof Collection) || !list.isEmpty()) {
            Iterator<AdLoader> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (((AdLoader) it.next()).supportsPlacement(adPlacement)) {
                    isLoading = true;
                    break;
                }
            }
        }

        if (isLoading) {
            return;
        }

        // Answered at most once; afterward the placement has no parked caller.
        if (InterstitialAdManager.callbacks.containsKey(adPlacement)) {
            AdLoadCallback adLoadCallback = InterstitialAdManager.callbacks.get(adPlacement);
            if (adLoadCallback != null) {
                adLoadCallback.onAdFailed(adPlacement, str);
            }
            InterstitialAdManager.callbacks.remove(adPlacement);
        }


    }

}
