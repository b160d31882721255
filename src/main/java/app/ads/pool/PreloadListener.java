/*
 * Handles results of loads started by RewardVideoAdManager.preloadAd, using the manager's shared
 * listeners, adLoaders and adPool. A loaded ad first serves any caller still waiting for its
 * placement and otherwise fills the pool. A failure is passed on only when no loader is still
 * loading that placement.
 */
package app.ads.pool;

import android.util.Log;

import java.util.Iterator;

import app.support.AppFlags;

public final class PreloadListener implements AdLoadListener {
    @Override
    public void onAdLoaded(CachedAd ad) {
        // The key is ad.placement because this instance carries no placement. A loadAd call that
        // found a load already running can be served here.
        if (RewardVideoAdManager.INSTANCE.listeners.containsKey(ad.placement)) {
            AdLoadListener listener = RewardVideoAdManager.INSTANCE.listeners.get(ad.placement);
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
            RewardVideoAdManager.INSTANCE.listeners.remove(ad.placement);
            String msg3 = "WPRewardVideoAdManager preloadAd() for() onSucceed() placement = " + ad.placement + " vender = " + ad.vender + " priority = " + ad.priority;
            if (AppFlags.flag) {
                Log.i("VideoAdLog", msg3);
            }
            return;
        }

        RewardVideoAdManager.INSTANCE.adPool.addAd(ad);
        String msg5 = "WPRewardVideoAdManager preloadAd() for() onSucceed() add to adPool, placement = " + ad.placement + " vender = " + ad.vender + " priority = " + ad.priority;
        if (AppFlags.flag) {
            Log.i("VideoAdLog", msg5);
        }
    }

    @Override
    public void onLoadFailed(String placement, String message) {
        // Example: with two loaders, if one fails while the other still reports loading, only the
        // log below runs; when the last failure arrives with none loading, its message goes to the
        // waiting caller.
        boolean loading = false;
        Iterator<AdLoader> it = RewardVideoAdManager.INSTANCE.adLoaders.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            if (it.next().isLoading(placement)) {
                loading = true;
                break;
            }
        }

        if (!loading) {
            if (RewardVideoAdManager.INSTANCE.listeners.containsKey(placement)) {
                AdLoadListener listener = RewardVideoAdManager.INSTANCE.listeners.get(placement);
                if (listener != null) {
                    listener.onLoadFailed(placement, message);
                }
                RewardVideoAdManager.INSTANCE.listeners.remove(placement);
                String msg4 = "WPRewardVideoAdManager preloadAd() for() onFailed() callback listener placement = " + placement + " message = " + message;
                if (AppFlags.flag) {
                    Log.i("VideoAdLog", msg4);
                }
                return;
            }
            return;
        }
        String msg3 = "WPRewardVideoAdManager preloadAd() for() onFailed() placement = " + placement + " message = " + message;
        if (AppFlags.flag) {
            Log.i("VideoAdLog", msg3);
        }
    }
}
