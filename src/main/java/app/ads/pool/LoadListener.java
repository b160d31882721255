/*
 * Receives results of the loads that RewardVideoAdManager.loadAd starts for one placement and
 * routes them through the manager's shared static state. A success goes to the caller waiting in
 * listeners if one is registered, otherwise into adPool. A failure reaches the waiting caller only
 * once no loader reports the placement as still loading.
 */
package app.ads.pool;

import android.util.Log;

import java.util.Iterator;

import app.support.AppFlags;

public final class LoadListener implements AdLoadListener {
    public final String placement;

    @Override
    public void onAdLoaded(CachedAd ad) {

        // This looks up the placement given at construction, not ad.placement. The first success
        // removes the entry, so with three loaders the first ad goes to the caller and the next
        // two go to the pool.
        if (RewardVideoAdManager.INSTANCE.listeners.containsKey(placement)) {
            AdLoadListener listener = RewardVideoAdManager.INSTANCE.listeners.get(placement);
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
            RewardVideoAdManager.INSTANCE.listeners.remove(placement);
            String msg3 = "WPRewardVideoAdManager loadAd() for() onSucceed() callback listener adPlacement = " + ad.placement + " vender = " + ad.vender + " priority = " + ad.priority;
            if (AppFlags.flag) {
                Log.i("VideoAdLog", msg3);
            }

            return;
        }

        RewardVideoAdManager.INSTANCE.adPool.addAd(ad);
        String msg5 = "WPRewardVideoAdManager loadAd() for() onSucceed() add to adPool, placement = " + ad.placement + " vender = " + ad.vender + " priority = " + ad.priority;
        if (AppFlags.flag) {
            Log.i("VideoAdLog", msg5);
        }
    }

    @Override
    public void onLoadFailed(String adPlacement, String message) {
        // Every loader is scanned. If one is still loading this placement, another result may yet
        // arrive, so this failure is only logged.
        boolean flag = false;
        Iterator<AdLoader> it = RewardVideoAdManager.INSTANCE.adLoaders.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (it.next().isLoading(adPlacement)) {
                flag = true;
                break;
            }
        }
        if (!flag) {
            if (RewardVideoAdManager.INSTANCE.listeners.containsKey(adPlacement)) {
                AdLoadListener listener = RewardVideoAdManager.INSTANCE.listeners.get(adPlacement);
                if (listener != null) {
                    listener.onLoadFailed(adPlacement, message);
                }
                // Removing the entry means the caller gets at most one failure; later failures
                // find no key and do nothing.
                RewardVideoAdManager.INSTANCE.listeners.remove(adPlacement);
                String msg4 = "WPRewardVideoAdManager loadAd() for() onFailed() callback listener adPlacement = " + adPlacement + " message = " + message;
                if (AppFlags.flag) {
                    Log.i("VideoAdLog", msg4);
                }
            }
        } else {
            String msg3 = "WPRewardVideoAdManager loadAd() for() onFailed() adPlacement = " + adPlacement + " message = " + message;
            if (AppFlags.flag) {
                Log.i("VideoAdLog", msg3);
            }
        }

    }

    public LoadListener(String placement) {
        this.placement = placement;
    }
}
