/*
 * Receives the results of the loads that loadAd3 starts directly. A success goes to the caller
 * parked in InterstitialAdManager.callbacks for the ad's placement and clears that entry; when no
 * caller waits, the ad goes into the pool. A failure is passed on only when no loader lists the
 * placement, and then only once.
 */
package app.ads.interstitial;

import android.util.Log;

import app.support.AppFlags;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ManagerLoadListener implements AdLoadCallback {


    @Override
    public void onAdLoaded(CachedAd adInfo) {
        if (adInfo == null) {
            Intrinsics.checkNotNullParameter(adInfo, "ad");
            throw null;
        }
        if (AppFlags.flag) {
            Log.i("InterstitialLog", "WPInterstitialAdManager loadAd()");
        }
        // Keyed by the ad's own placement, so the first success among several loaders answers the
        // caller and the rest are pooled.
        if (InterstitialAdManager.callbacks.containsKey(adInfo.adPlacement)) {
            AdLoadCallback adLoadCallback = InterstitialAdManager.callbacks.get(adInfo.adPlacement);
            if (adLoadCallback != null) {
                adLoadCallback.onAdLoaded(adInfo);
            }
            InterstitialAdManager.callbacks.remove(adInfo.adPlacement);
        } else {
            InterstitialAdManager.pool.addAd3(adInfo);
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
        if (AppFlags.flag) {
            Log.i("InterstitialLog", "WPInterstitialAdManager loadAd()");
        }
        boolean isLoading = false;
        List<AdLoader> list = InterstitialAdManager.loaders;

        // If any loader lists the placement in placements, the failure is swallowed and the caller
        // stays registered for a later success.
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

        if (InterstitialAdManager.callbacks.containsKey(adPlacement)) {
            AdLoadCallback adLoadCallback = InterstitialAdManager.callbacks.get(adPlacement);
            if (adLoadCallback != null) {
                adLoadCallback.onAdFailed(adPlacement, str);
            }
            // Removed after notifying, so a second failure finds no entry and is ignored.
            InterstitialAdManager.callbacks.remove(adPlacement);
        }

    }

}
