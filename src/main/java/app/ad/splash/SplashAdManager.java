/*
 * Coordinates splash ad requests for named placements across a priority-ordered list of AdProvider
 * objects, and keeps all its state in static fields. setAdLoaders must run first: with no
 * providers, loadAd5 reports an error and preloadAd5 does nothing. loadAd5 serves a pooled ad when
 * one exists and then preloads a replacement; otherwise it registers the caller in listeners and
 * asks the top provider, whose LoadCallback answers later. preloadAd5 asks providers to fill
 * adPool through PreloadCallback, unless a provider already reports the placement as allowed or
 * the pool holds a still-valid ad. Both callbacks read and remove entries in listeners and add ads
 * to adPool.
 */
package app.ad.splash;

import android.app.Activity;
import android.util.Log;

import kotlin.collections.CollectionsKt;
import app.config.ConfigManager;
import app.support.AppFlags;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SplashAdManager {

    public static final SplashAdManager INSTANCE = new SplashAdManager();

    /**
     * Holds one waiting listener per placement; a second loadAd5 for the same placement before an
     * answer arrives replaces the first listener.
     */
    public static final Map<String, AdListener> listeners = new LinkedHashMap();

    /**
     * setAdLoaders keeps this sorted by descending priority, so index 0 is the highest-priority
     * provider.
     */
    public static final List<AdProvider> adLoaders = new ArrayList();

    public static final AdPool adPool = new AdPool();

    /**
     * Copies the given providers into adLoaders, replacing the old ones; sorting is skipped for
     * zero or one entry because the order cannot change.
     */
    public final void setAdLoaders(List<? extends AdProvider> list) {
        if (list == null) {
            Intrinsics.checkNotNullParameter(list, "adLoaders");
        }
        adLoaders.clear();
        adLoaders.addAll(list);
        if (adLoaders.size() > 1) {
            CollectionsKt.sortWith(adLoaders, new PriorityComparator());
        }
    }

    public final void loadAd5(String adPlacement, AdListener adListener, Activity activity) {
        if (adPlacement == null) {
            Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
        }
        if (adListener == null) {
            Intrinsics.checkNotNullParameter(adListener, "listener");
        }
        if (AppFlags.flag) {
            Log.i("SplashAdLog", "WPSplashAdManager loadAd() " + adPlacement);
        }
        if (adLoaders.isEmpty()) {
            adListener.onError(adPlacement, "adLoaders is empty");
            if (AppFlags.flag) {
                Log.i("SplashAdLog", "WPSplashAdManager loadAd() " + adPlacement + " adLoaders is Empty,Return!");
            }
            return;
        }
        AdPool pool = SplashAdManager.adPool;
        pool.removeExpiredAds();
        List<Ad> pooledAds = pool.adsByPlacement.get(adPlacement);
        Ad ad;
        if (pooledAds != null) {
            // Takes the ad at index 0 of this placement's pooled list; a missing list means
            // nothing is pooled for it.
            ad = pooledAds.remove(0);
        } else {
            ad = null;
        }
        if (ad != null) {
            adListener.onClosed(ad);
            // Refills the pool after one ad is consumed, passing a null activity.
            preloadAd5(adPlacement, null);
            if (AppFlags.flag) {
                Log.i("SplashAdLog", "WPSplashAdManager loadAd() " + adPlacement + ' ' + ad.vendor + " 池子中有广告，直接使用了,Return!");
            }
            return;
        }
        // The listener is registered before any provider is asked, so LoadCallback or
        // PreloadCallback can find it when the result arrives.
        listeners.put(adPlacement, adListener);
        AdProvider first = CollectionsKt.first(adLoaders);
        // If the top provider already reports true, no new request is made, and the listener waits
        // for a callback from an earlier request.
        if (first.isPlacementAllowed(adPlacement)) {
            if (AppFlags.flag) {
                Log.i("SplashAdLog", "WPSplashAdManager loadAd() " + adPlacement + " It is loading,Return!");
            }
            return;
        }
        // 使用优先级最高的 Provider 加载
        first.show(adPlacement, new LoadCallback(adPlacement), activity);
    }

    /*
     * 预加载广告
     * */
    public final void preloadAd5(String adPlacement, Activity activity) {
        if (adPlacement == null) {
            Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
        }
        if (AppFlags.flag) {
            Log.i("SplashAdLog", "WPSplashAdManager preloadAd() " + adPlacement);
        }
        if (adLoaders.isEmpty()) {
            if (AppFlags.flag) {
                Log.i("SplashAdLog", "WPSplashAdManager preloadAd() " + adPlacement + " adLoaders is Empty,Return!");
            }
            return;
        }
        List<AdProvider> list = adLoaders;
        boolean z = false;
        if (!(list instanceof Collection) || !list.isEmpty()) {
            for (AdProvider isPlacementAllowed : list) {
                if (isPlacementAllowed.isPlacementAllowed(adPlacement)) {
                    z = true;
                    break;
                }
            }
        }
        if (z) {
            if (AppFlags.flag) {
                Log.i("SplashAdLog", "WPSplashAdManager preloadAd() " + adPlacement + ' ' + "It is loading,Return!");
            }
            return;
        }
        // Providers are tried in priority order, and the pool is checked again before each one, so
        // a valid pooled ad for this placement ends the loop without asking the remaining
        // providers.
        for (AdProvider adProvider : adLoaders) {
            AdPool pool = SplashAdManager.adPool;
            String vendor = adProvider.vendor;
            if (vendor == null) {
                Intrinsics.checkNotNullParameter(vendor, "vender");
            }
            List<Ad> pooledAds = pool.adsByPlacement.get(adPlacement);
            boolean z2 = false;
            if (pooledAds != null && !pooledAds.isEmpty()) {
                Iterator<Ad> iterator = pooledAds.iterator();
                // Only the first pooled ad is tested, against the validity window for the current
                // provider's vendor.
                if (iterator.hasNext()) {
                    Ad ad = iterator.next();
                    // 按厂商读取广告有效时长（分钟），换算成毫秒
                    int validDuration;
                    // Durations come from ConfigManager in minutes and are converted to
                    // milliseconds; for TT the default 60 gives 60 * 60 * 1000 = 3,600,000.
                    switch (vendor) {
                        case "TT":
                            validDuration = ConfigManager.INSTANCE.getInt("tt_ad_valid_duration_minutes", 60) * 60 * 1000;
                            break;
                        case "BJX":
                            validDuration = ConfigManager.INSTANCE.getInt("bjx_ad_valid_duration_minutes", 30) * 60 * 1000;
                            break;
                        case "QQ":
                            validDuration = ConfigManager.INSTANCE.getInt("qq_ad_valid_duration_minutes", 45) * 60 * 1000;
                            break;
                        default:
                            validDuration = pool.defaultValidDuration;
                            break;
                    }
                    // Example: with a BJX provider and a first pooled ad loaded 40 minutes ago,
                    // the default 30-minute window is exceeded, so z2 is false and this provider
                    // is asked to show.
                    z2 = System.currentTimeMillis() - ad.getLoadedAt() < validDuration;
                }
            }
            if (z2) {
                if (AppFlags.flag) {
                    Log.i("SplashAdLog", "WPSplashAdManager preloadAd() for() " + adPlacement + " exist valid Ad,Return!");
                }
                return;
            }
            adProvider.show(adPlacement, new PreloadCallback(adPlacement), activity);
        }
    }

    /**
     * Default-argument helper: when bit 2 of i is set, activity is replaced with null before
     * delegating to preloadAd5.
     */
    public static void preloadAd5$default(SplashAdManager splashAdManager, String adPlacement, Activity activity, int i) {
        if ((i & 2) != 0) {
            activity = null;
        }
        splashAdManager.preloadAd5(adPlacement, activity);
    }
}
