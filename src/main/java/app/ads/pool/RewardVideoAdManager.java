/*
 * Coordinates rewarded video loading across several vender loaders for string placements, using
 * one static map of waiting callers, one loader list and one pool of ready ads. loadAd serves a
 * pooled ad when it can; otherwise it registers the caller and starts loads whose callbacks
 * deliver the first ad and pool the rest. preloadAd keeps the pool stocked by asking each loader
 * whose vender lacks a fresh pooled ad. With an empty loader list, loadAd fails at once and
 * preloadAd does nothing.
 */
package app.ads.pool;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.support.AppFlags;
import app.config.ConfigManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RewardVideoAdManager {

    public static final RewardVideoAdManager INSTANCE;

    /**
     * Holds one waiting caller per placement; a later put replaces an earlier caller, which then
     * gets no callback from this map.
     */
    public static final Map<String, AdLoadListener> listeners = new LinkedHashMap<String, AdLoadListener>();
    public static final List<AdLoader> adLoaders = new ArrayList<AdLoader>();
    public static final RewardVideoAdPool adPool = new RewardVideoAdPool();

    public final void setAdLoaders(@NotNull List<? extends AdLoader> adLoaders) {
        // The list is cleared before adding so it holds exactly the given loaders, in their order.
        RewardVideoAdManager.adLoaders.clear();
        RewardVideoAdManager.adLoaders.addAll(adLoaders);
    }

    public final void loadAd(@NotNull String adPlacement, @NotNull AdLoadListener adLoadListener, @Nullable Activity activity) {
        String msg = "WPRewardVideoAdManager loadAd() adPlacement = " + adPlacement + " activity = " + activity;
        if (AppFlags.flag) {
            Log.i("VideoAdLog", msg);
        }

        if (adLoaders.isEmpty()) {
            adLoadListener.onLoadFailed(adPlacement, "adLoaders is empty");
            if (AppFlags.flag) {
                Log.i("VideoAdLog", "WPRewardVideoAdManager loadAd() adLoaders i empty,Return!");
            }
            return;
        }

        RewardVideoAdPool pool = adPool;
        // The pool is pruned first, then the ad at index 0 of this placement's list is taken out.
        pool.removeExpiredAds();
        List<CachedAd> pooledAds = pool.adsByPlacement.get(adPlacement);
        CachedAd ad;
        if (pooledAds != null && !pooledAds.isEmpty()) {
            ad = pooledAds.remove(0);
        } else {
            ad = null;
        }
        if (ad != null) {
            adLoadListener.onAdLoaded(ad);
            // Taking an ad leaves a gap, so a preload refills the pool for the next call.
            preloadAd(adPlacement, activity);
            String msg2 = "WPRewardVideoAdManager loadAd() use adPool,adPlacement = " + adPlacement + " vender = " + ad.vender + " priority = " + ad.priority + ",Return!";
            if (AppFlags.flag) {
                Log.i("VideoAdLog", msg2);
            }
            return;
        }

        // The caller is registered before the busy check so that an in-flight load, reported
        // through either listener type, can deliver to it.
        listeners.put(adPlacement, adLoadListener);

        boolean z = false;
        Iterator<AdLoader> it = adLoaders.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            if (it.next().isLoading(adPlacement)) {
                z = true;
                break;
            }
        }
        // A load already running for this placement will answer the caller through listeners, so
        // no duplicate loads start.
        if (z) {
            if (AppFlags.flag) {
                Log.i("VideoAdLog", "WPRewardVideoAdManager loadAd() adLoader is loading,Return!");
            }
            return;
        }

        for (AdLoader loader : adLoaders) {
            // Every loader is asked, each with its own LoadListener bound to this placement, and
            // their results race to the waiting caller.
            loader.load(adPlacement, new LoadListener(adPlacement), activity);
        }
        // This is called without an activity; its own isLoading check decides whether any further
        // loads start.
        preloadAd(adPlacement, null);
    }

    public final void preloadAd(@NotNull String adPlacement, @Nullable Activity activity) {
        String msg = "WPRewardVideoAdManager preloadAd() Start! adPlacement = " + adPlacement + " activity = " + activity;
        if (AppFlags.flag) {
            Log.i("VideoAdLog", msg);
        }

        if (adLoaders.isEmpty()) {
            if (AppFlags.flag) {
                Log.i("VideoAdLog", "WPRewardVideoAdManager preloadAd() adLoaders is Empty,Return!");
            }
            return;
        }

        boolean z = false;
        Iterator<AdLoader> it = adLoaders.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            if (it.next().isLoading(adPlacement)) {
                z = true;
                break;
            }
        }
        if (z) {
            String msg3 = "WPRewardVideoAdManger preloadAd() adPlacement = " + adPlacement + "  preload is loading,Return!";
            if (AppFlags.flag) {
                Log.i("VideoAdLog", msg3);
            }
            return;
        }

        Iterator<AdLoader> it2 = adLoaders.iterator();
        while (it2.hasNext()) {
            AdLoader loader = it2.next();
            String ads_vender = loader.getVender();

            // Only the first pooled ad is checked: it must be of this vender and younger than the vender's valid duration.
            boolean z3 = false;
            List<CachedAd> pooledAds = adPool.adsByPlacement.get(adPlacement);
            if (pooledAds != null && !pooledAds.isEmpty()) {
                CachedAd ad = pooledAds.iterator().next();
                int validDuration;
                switch (ads_vender) {
                    case "TT":
                        // Example: a config value of 60 gives 60 * 60 * 1000 = 3,600,000 ms, so a
                        // TT first ad loaded 50 minutes ago is still fresh and the TT loader is
                        // skipped.
                        validDuration = ConfigManager.INSTANCE.getInt("tt_ad_valid_duration_minutes", 60) * 60 * 1000;
                        break;
                    case "BJX":
                        validDuration = ConfigManager.INSTANCE.getInt("bjx_ad_valid_duration_minutes", 30) * 60 * 1000;
                        break;
                    case "QQ":
                        validDuration = ConfigManager.INSTANCE.getInt("qq_ad_valid_duration_minutes", 45) * 60 * 1000;
                        break;
                    default:
                        // Any other vender uses the pool's own validity duration.
                        validDuration = adPool.adValidDurationMillis;
                        break;
                }
                z3 = ad.vender.equals(ads_vender) && System.currentTimeMillis() - ad.getLoadTime() < validDuration;
            }

            if (z3) {
                String msg5 = "WPRewardVideoAdManager preloadAd() for() adPool exist valid ad adPlacement = " + adPlacement + " vender = " + loader.getVender() + ",Continue!";
                if (AppFlags.flag) {
                    Log.i("VideoAdLog", msg5);
                }
            } else {
                // When the first ad is stale, absent or from another vender, this loader fetches
                // again, and PreloadListener handles the result.
                loader.load(adPlacement, new PreloadListener(), activity);
            }
        }
    }

    public static void preloadAd$default(RewardVideoAdManager manager, String adPlacement, Activity activity, int mask) {
        // Bit 2 of mask replaces activity with null; for example, mask 2 ignores the given
        // activity and mask 0 keeps it.
        manager.preloadAd(adPlacement, (mask & 2) != 0 ? null : activity);
    }

    static {
        INSTANCE = new RewardVideoAdManager();
    }
}
