/*
 * Coordinates ad fetching for placements across a list of vendor loaders, a shared ad pool and
 * per-placement pending listeners. loadAd2 serves a pooled ad and then preloads, or else registers
 * the caller's listener, starts every loader and tries a preload. preloadAd2 starts a loader only
 * when the pool's first ad for the placement is not a fresh one from that loader's vendor. The
 * static maps and pool are shared with ExpressAdLoadCallback and ExpressAdPreloadCallback, which
 * settle pending requests, and setAdLoaders must run first or every call ends early.
 */
package app.ad.express;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.config.ConfigManager;
import app.support.AppFlags;
import kotlin.jvm.internal.Intrinsics;

public final class ExpressAdManager {
    /**
     * Single shared instance; all state below is static, so every caller and both callback classes
     * see the same maps and pool.
     */
    public static final ExpressAdManager INSTANCE = new ExpressAdManager();
    /**
     * Maps a placement to the listener of its pending loadAd2 request; a newer request for the
     * same placement replaces the older one.
     */
    public static final Map<String, AdLoadListener> callbacks = new LinkedHashMap<>();
    /**
     * Replaced as a whole by setAdLoaders; while it is empty, loadAd2 fails at once and preloadAd2
     * does nothing.
     */
    public static final List<AdLoader> loaders = new ArrayList<>();
    public static final ExpressAdPool adPool = new ExpressAdPool();
    /**
     * Maps a placement to the failures counted during one loadAd2 fan-out, starting from 0.
     */
    public static final Map<String, Integer> callbackCounts = new LinkedHashMap<>();

    // default-argument variant: bit 2 of the mask drops the activity
    public static void preloadAd2(ExpressAdManager expressAdManager, String adPlacement, Activity activity, int i) {
        // With i = 2 the activity becomes null; with i = 0 it passes through.
        expressAdManager.preloadAd2(adPlacement, (i & 2) != 0 ? null : activity);
    }

    /**
     * Clears and then copies, so later changes to the caller's list do not reach the loaders used
     * here; null throws.
     */
    public final void setAdLoaders(List<? extends AdLoader> adLoaders) {
        if (adLoaders != null) {
            loaders.clear();
            loaders.addAll(adLoaders);
        } else {
            Intrinsics.throwNpe("adLoaders");
            throw null;
        }
    }

    /**
     * Serves one ad for adPlacement, taking a pooled ad left after removeExpiredAds runs, or
     * otherwise fanning out to every loader. A null placement or listener throws.
     */
    public final void loadAd2(final String adPlacement, AdLoadListener listener, Activity activity) {
        if (adPlacement == null) {
            Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
            throw null;
        } else if (listener != null) {
            if (AppFlags.flag) {
                Log.i("ExpressAdLog", "WPExpressAdManager loadAd() adPlacement = " + adPlacement + " + activity = " + activity);
            }
            if (AppFlags.flag) {
                Log.i("CheckInAlert", "loadAd enter");
            }
            if (loaders.isEmpty()) {
                listener.onAdFailed(adPlacement, "adLoaders is empty");
                if (AppFlags.flag) {
                    Log.i("ExpressAdLog", "WPExpressAdManager loadAd() adLoaders is Empty,Return!");
                    return;
                }
                return;
            }
            ExpressAdPool adPool2 = adPool;
            adPool2.removeExpiredAds();
            List<ExpressAd> ads = adPool2.adsByPlacement.get(adPlacement);
            // Map.get returns the pool's own list, so removing index 0 takes that ad out of the
            // pool.
            ExpressAd express = ads != null ? ads.remove(0) : null;
            if (express != null) {
                listener.onAdLoaded(express);
                // Then preloads for the placement with the caller's activity, so the pool can be
                // refilled.
                preloadAd2(adPlacement, activity);
                String msg2 = "WPExpressAdManager loadAd() Use adPool, The ad is placement = " + express.placement + ", vender = " + express.vender + ", priority = " + express.priority;
                if (msg2 == null) {
                    Intrinsics.checkNotNullParameter(msg2, "message");
                    throw null;
                } else if (AppFlags.flag) {
                    Log.i("ExpressAdLog", msg2);
                    return;
                } else {
                    return;
                }
            } else {
                // Registered before the loading check, so the entry exists even when the request
                // is refused just below, and a later success or final failure still reaches this
                // listener.
                callbacks.put(adPlacement, listener);
                List<AdLoader> adLoaders = loaders;
                boolean result = false;
                for (AdLoader loader : adLoaders) {
                    if (loader.isLoading(adPlacement)) {
                        result = true;
                        break;
                    }
                }
                // A fetch already running for this placement makes the request fail through the
                // listener, while the registration above stays.
                if (result) {
                    AdLoadListener adLoadListener = listener;
                    adLoadListener.onAdFailed(adPlacement, "adLoaders is loading");
                    if (AppFlags.flag) {
                        Log.i("ExpressAdLog", "WPExpressAdManager loadAd() There is a adLoader is loading,Return!");
                        return;
                    }
                    return;
                }
                if (AppFlags.flag) {
                    Log.i("CheckInAlert", "loadAd begin enterloaderStateGet--size " + callbackCounts.get(adPlacement));
                }
                if (AppFlags.flag) {
                    Log.i("CheckInAlert", "loadAd begin enterloadSize--size " + loaders.size());
                }
                // Starting the count at 0 turns on failure counting in ExpressAdLoadCallback,
                // which reports once the count reaches loaders.size().
                callbackCounts.put(adPlacement, 0);
                for (AdLoader adLoader : loaders) {
                    if (AppFlags.flag) {
                        Log.i("ExpressAdLog", "WPExpressAdManager loadAd() for() adLoader.vender =  " + adLoader.getVendor() + ' ');
                    }
                    // Each loader gets its own callback around the same listener.
                    adLoader.load(adPlacement, new ExpressAdLoadCallback(adPlacement, listener), activity);
                }
                // Passes a null activity; if the loaders now list the placement as loading, this
                // preload returns at its isLoading check.
                preloadAd2(adPlacement, null);
            }
        } else {
            Intrinsics.throwNpe("listener");
            throw null;
        }
    }

    public final void preloadAd2(final String adPlacement, final Activity activity) {
        if (adPlacement == null) {
            Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
            throw null;
        }
        if (AppFlags.flag) {
            Log.i("ExpressAdLog", "WPExpressAdManager preloadAd() adPlacement = " + adPlacement + " activity = " + activity);
        }
        if (loaders.isEmpty()) {
            if (AppFlags.flag) {
                Log.i("ExpressAdLog", "WPExpressAdManager preloadAd() adLoaders is Empty,Return!");
                return;
            }
            return;
        }
        List<AdLoader> adLoaders = loaders;
        boolean result = false;
        for (AdLoader loader : adLoaders) {
            if (loader.isLoading(adPlacement)) {
                result = true;
                break;
            }
        }
        if (result) {
            if (AppFlags.flag) {
                Log.i("ExpressAdLog", "WPExpressAdManager preloadAd() preload is loading,Return!");
                return;
            }
            return;
        }
        // For each loader a load starts unless the pool already holds a fresh ad from its vendor
        // for this placement.
        for (AdLoader adLoader : loaders) {
            boolean hasValidAd = false;
            ExpressAdPool adPool2 = adPool;
            String vender = adLoader.getVendor();
            if (vender != null) {
                List<ExpressAd> ads = adPool2.adsByPlacement.get(adPlacement);
                if (ads != null && !ads.isEmpty()) {
                    Iterator<ExpressAd> adIterator = ads.iterator();
                    // Only the first pooled ad is inspected, so a fresh ad from this vendor
                    // further down the list does not prevent a load.
                    if (adIterator.hasNext()) {
                        ExpressAd localAd = adIterator.next();
                        long validMillis;
                        // The hash comparison plus equals picks a per-vendor lifetime, configured
                        // in minutes and converted to milliseconds. TT defaults to 60 (3,600,000
                        // ms), QQ to 45 (2,700,000 ms) and BJX to 30 (1,800,000 ms); any other
                        // vendor uses the pool's adValidMillis. The multiplication is done in int
                        // before widening.
                        int hashCode = vender.hashCode();
                        if (hashCode != 2592) {
                            if (hashCode == 2688) {
                                if (vender.equals("TT")) {
                                    validMillis = (long) (ConfigManager.INSTANCE.getInt("tt_ad_valid_duration_minutes", 60) * 60 * 1000);
                                } else {
                                    validMillis = adPool2.adValidMillis;
                                }
                            } else if (hashCode != 65808 || !vender.equals("BJX")) {
                                validMillis = adPool2.adValidMillis;
                            } else {
                                validMillis = (long) (ConfigManager.INSTANCE.getInt("bjx_ad_valid_duration_minutes", 30) * 60 * 1000);
                            }
                        } else if (!vender.equals("QQ")) {
                            validMillis = adPool2.adValidMillis;
                        } else {
                            validMillis = (long) (ConfigManager.INSTANCE.getInt("qq_ad_valid_duration_minutes", 45) * 60 * 1000);
                        }
                        // Fresh means the same vendor and an age under the lifetime. For example,
                        // a QQ ad loaded 20 minutes ago, against the default 45, is fresh, so no
                        // load starts for that loader.
                        if (Intrinsics.areEqual(localAd.vender, vender) && System.currentTimeMillis() - localAd.getTimestamp() < validMillis) {
                            hasValidAd = true;
                        }
                    }
                }
                if (hasValidAd) {
                    if (AppFlags.flag) {
                        Log.i("ExpressAdLog", "WPExpressAdManager preloadAd() for() adPool exist valid Ad adadPlacement = " + adPlacement + ", vender = " + adLoader.getVendor() + ",Continue");
                    }
                } else {
                    // Results go to ExpressAdPreloadCallback, which may hand the ad to a waiting
                    // loadAd2 listener instead of the pool.
                    adLoader.load(adPlacement, new ExpressAdPreloadCallback(adPlacement), activity);
                }
            } else {
                Intrinsics.throwNpe("vender");
                throw null;
            }
        }
    }
}
