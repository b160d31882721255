/*
 * Handles results of loads started by preloadAd2, with one instance per loader call. A success
 * goes straight to a listener waiting in ExpressAdManager.callbacks for the ad's placement, or
 * otherwise into the pool. A failure is only logged while any loader is still loading the
 * placement, and is forwarded to a waiting listener once none is.
 */
package app.ad.express;

import android.util.Log;

import java.util.List;

import app.support.AppFlags;
import kotlin.jvm.internal.Intrinsics;

public final class ExpressAdPreloadCallback implements AdLoadListener {
    /**
     * Used only in log text; lookups use ad.placement on success and the adPlacement argument on
     * failure.
     */
    public final String placement;

    public ExpressAdPreloadCallback(String placement) {
        this.placement = placement;
    }

    @Override
    public void onAdLoaded(ExpressAd ad) {
        if (ad != null) {
            String msg;
            // A preload that finishes after loadAd2 registered a listener satisfies that request,
            // and removing the entry means only one ad is delivered per registration. Unlike the
            // load callback, this path leaves callbackCounts alone.
            if (ExpressAdManager.INSTANCE.callbacks.containsKey(ad.placement)) {
                AdLoadListener callback = ExpressAdManager.INSTANCE.callbacks.get(ad.placement);
                if (callback != null) {
                    callback.onAdLoaded(ad);
                }
                ExpressAdManager.INSTANCE.callbacks.remove(ad.placement);
                msg = "WPExpressAdManager preloadAd() for() onSucceed() callback listener, placement = " + this.placement + " vender = " + ad.vender + " priority = " + ad.priority;
                if (msg == null) {
                    Intrinsics.checkNotNullParameter(msg, "message");
                    throw null;
                } else if (!AppFlags.flag) {
                    return;
                }
            } else {
                // With nobody waiting, the ad is kept for a later loadAd2 or preload freshness
                // check.
                ExpressAdManager.INSTANCE.adPool.addAd(ad);
                msg = "WPExpressAdManager preloadAd() for() onSucceed() add to adPool, placement = " + this.placement + " vender = " + ad.vender + " priority = " + ad.priority;
                if (msg == null) {
                    Intrinsics.checkNotNullParameter(msg, "message");
                    throw null;
                } else if (!AppFlags.flag) {
                    return;
                }
            }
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
            String msg;
            // No failures are counted here; while another loader is busy, the failure is only
            // logged and a waiting listener is left for a later result.
            List<AdLoader> list = ExpressAdManager.loaders;
            boolean result = false;
            for (AdLoader adLoader : list) {
                if (adLoader.isLoading(adPlacement)) {
                    result = true;
                    break;
                }
            }
            if (result) {
                msg = "WPExpressAdManager preloadAd() for() onFailed() placement = " + adPlacement + " message = " + message;
                if (msg == null) {
                    Intrinsics.checkNotNullParameter(msg, "message");
                    throw null;
                } else if (AppFlags.flag) {
                    Log.i("ExpressAdLog", msg);
                }
            } else if (ExpressAdManager.INSTANCE.callbacks.containsKey(adPlacement)) {
                AdLoadListener callback = ExpressAdManager.INSTANCE.callbacks.get(adPlacement);
                if (callback != null) {
                    callback.onAdFailed(adPlacement, message);
                }
                ExpressAdManager.INSTANCE.callbacks.remove(adPlacement);
                msg = "WPExpressAdManager preloadAd() for() onFailed() callback listener placement = " + adPlacement + " message = " + message;
                if (msg == null) {
                    Intrinsics.checkNotNullParameter(msg, "message");
                    throw null;
                } else if (AppFlags.flag) {
                    Log.i("ExpressAdLog", msg);
                }
            }
        }
    }
}
