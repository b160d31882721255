/*
 * Wraps a caller's listener for one placement during a loadAd2 fan-out, with one instance per
 * loader. Each result goes through ExpressAdManager's shared state. A success goes to whichever
 * listener is registered in callbacks for the placement, or into the pool when none is. Failures
 * are counted in callbackCounts while any loader still reports the placement as loading, and are
 * forwarded to a registered listener once none does.
 */
package app.ad.express;

import android.util.Log;

import java.util.List;

import app.support.AppFlags;
import kotlin.jvm.internal.Intrinsics;

public final class ExpressAdLoadCallback implements AdLoadListener {
    /**
     * The listener given to loadAd2. Only the counted-failure path calls it directly; other paths
     * use the callbacks entry, which a later loadAd2 for the same placement may have replaced.
     */
    public final AdLoadListener listener;
    public final String placement;

    public ExpressAdLoadCallback(String placement, AdLoadListener listener) {
        this.placement = placement;
        this.listener = listener;
    }

    /**
     * The first success while a listener is registered consumes it: the ad is delivered, and both
     * the callback and the count are removed. Later successes from other loaders for this
     * placement then find no entry and go to the pool. A null ad throws.
     */
    @Override
    public void onAdLoaded(ExpressAd ad) {
        if (ad != null) {
            String msg;
            if (ExpressAdManager.INSTANCE.callbacks.containsKey(this.placement)) {
                AdLoadListener callback = ExpressAdManager.INSTANCE.callbacks.get(this.placement);
                if (callback != null) {
                    callback.onAdLoaded(ad);
                }
                ExpressAdManager.INSTANCE.callbacks.remove(this.placement);
                ExpressAdManager.INSTANCE.callbackCounts.remove(this.placement);
                msg = "loadAd begin enterloaderonSucceed--size " + ExpressAdManager.INSTANCE.callbackCounts.get(this.placement);
                if (msg == null) {
                    Intrinsics.checkNotNullParameter(msg, "message");
                    throw null;
                } else if (AppFlags.flag) {
                    Log.i("CheckInAlert", msg);
                }
                msg = "WPExpressAdManager loadAd() for() onSucceed() callback listener, placement = " + ad.placement + ", vender = " + ad.vender + ", priority = " + ad.priority;
                if (msg == null) {
                    Intrinsics.checkNotNullParameter(msg, "message");
                    throw null;
                } else if (!AppFlags.flag) {
                    return;
                }
            } else {
                // With no waiting listener, the ad is kept for a later loadAd2 or preload
                // freshness check.
                ExpressAdManager.INSTANCE.adPool.addAd(ad);
                msg = "WPExpressAdManager loadAd() for() onSucceed() add to adPool, placement = " + ad.placement + ", vender = " + ad.vender + ", priority = " + ad.priority;
                if (msg == null) {
                    Intrinsics.checkNotNullParameter(msg, "message");
                    throw null;
                } else if (!AppFlags.flag) {
                    return;
                }
            }
            // Reached only when AppFlags.flag is set; otherwise each branch returns early.
            Log.i("ExpressAdLog", msg);
            return;
        }
        Intrinsics.throwNpe("ad");
        throw null;
    }

    @Override
    public void onAdFailed(String adPlacement, String message) {
        if (adPlacement == null) {
            Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
            throw null;
        } else if (message == null) {
            Intrinsics.checkNotNullParameter(message, "message");
            throw null;
        } else {
            // Which path a failure takes depends on whether any loader still lists adPlacement as
            // loading.
            List<AdLoader> list = ExpressAdManager.loaders;
            boolean result = false;
            for (AdLoader adLoader : list) {
                if (adLoader.isLoading(adPlacement)) {
                    result = true;
                    break;
                }
            }
            if (result) {
                // Counting happens only while a count exists, that is after loadAd2 set it to 0
                // and before a success or the limit removed it.
                if (ExpressAdManager.INSTANCE.callbackCounts.containsKey(adPlacement)) {
                    Integer size = ExpressAdManager.INSTANCE.callbackCounts.get(adPlacement);
                    if (size != null) {
                        size = size + 1;
                        ExpressAdManager.INSTANCE.callbackCounts.put(adPlacement, size);
                    }
                    if (AppFlags.flag) {
                        Log.i("CheckInAlert", "loadAd begin currentCallbackCount--size " + size + " " + message);
                    }
                    if (size != null) {
                        // Once counted failures reach the loader count, the wrapped listener hears
                        // of the failure and the count is dropped. With three loaders, counts 1
                        // and 2 pass silently and the third gives 3 >= 3. The callbacks entry
                        // stays in place here.
                        int compareTo = size.compareTo(Integer.valueOf(ExpressAdManager.loaders.size()));
                        if (compareTo >= 0) {
                            this.listener.onAdFailed(adPlacement, "adLoaders is loading");
                            if (AppFlags.flag) {
                                Log.i("CheckInAlert", "loadAd begin currentonFailed--size " + size);
                            }
                            ExpressAdManager.INSTANCE.callbackCounts.remove(adPlacement);
                        }
                    }
                }
                String msg = "WPExpressAdManager loadAd() for() onFailed() adPlacement = " + adPlacement + " message = " + message;
                if (msg != null) {
                    if (AppFlags.flag) {
                        Log.i("ExpressAdLog", msg);
                    }
                } else {
                    Intrinsics.throwNpe("message");
                    throw null;
                }
            } else if (ExpressAdManager.INSTANCE.callbacks.containsKey(adPlacement)) {
                AdLoadListener callback = ExpressAdManager.INSTANCE.callbacks.get(adPlacement);
                if (callback != null) {
                    callback.onAdFailed(adPlacement, message);
                }
                ExpressAdManager.INSTANCE.callbacks.remove(adPlacement);
                if (AppFlags.flag) {
                    Log.i("ExpressAdLog", "WPExpressAdManager loadAd() for() onFailed() callback listener adPlacement = " + adPlacement + " message = " + message);
                }
            }
        }
    }
}
