/*
 * Singleton entry point for interstitial ads. loadAd3 hands the caller a pooled ad if one survives
 * expiry; otherwise, for most placements, it parks the caller in callbacks and asks every loader
 * for an ad. Results arrive in ManagerLoadListener or PreloadListener, which pass an ad to the
 * caller parked for its placement or else add it to the pool. preloadAd3 refills the pool, one
 * request per vendor. setLoaders must run first, because with no loaders both load methods return
 * without calling anyone back.
 */
package app.ads.interstitial;

import android.app.Activity;
import android.util.Log;

import app.support.AppFlags;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 插屏广告管理类
 */
public final class InterstitialAdManager {

    public static final InterstitialAdManager INSTANCE = new InterstitialAdManager();

    /**
     * Maps a placement to the single caller waiting for an ad. A later loadAd3 for the same
     * placement replaces the earlier caller, and the entry is removed once it has been answered.
     */
    public static final Map<String, AdLoadCallback> callbacks = new LinkedHashMap();
    public static final List<AdLoader> loaders = new ArrayList();
    public static final InterstitialAdPool pool = new InterstitialAdPool();

    /**
     * 判断时候有可用的广告
     *
     * @param adPlacement 广告位
     * @return true有效
     */
    public final boolean hasValidAd(String adPlacement) {
        if (adPlacement == null) {
            Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
            throw null;
        }
        // True when, for any loader's vendor, the pool's first ad for this placement is of that
        // vendor and still fresh; only the head ad of the list is examined.
        for (AdLoader it : loaders) {
            if (pool.hasValidAd(adPlacement, it.getVendor())) {
                return true;
            }
        }
        return false;
    }

    public final void setLoaders(List<? extends AdLoader> adLoaders) {
        if (adLoaders == null) {
            Intrinsics.checkNotNullParameter(adLoaders, "adLoaders");
            throw null;
        }
        loaders.clear();
        loaders.addAll(adLoaders);
    }

    public final void loadAd3(String adPlacement, AdLoadCallback listener, Activity activity) {
        if (adPlacement == null) {
            Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
            throw null;
        }
        if (listener == null) {
            Intrinsics.checkNotNullParameter(listener, "listener");
            throw null;
        }
        if (activity == null) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            throw null;
        }

        String message = "WPInterstitialAdManager loadAd() adPlacement = ".concat(adPlacement);
        if (message == null) {
            Intrinsics.checkNotNullParameter(message, "message");
            throw null;
        }
        if (AppFlags.flag) {
            Log.i("InterstitialLog", message);
        }

        // Returns without calling listener, so the caller gets neither a success nor a failure.
        if (loaders.isEmpty()) {
            message = "WPInterstitialAdManager loadAd() adLoaders is Empty,Return! adPlacement = ".concat(adPlacement);
            if (message == null) {
                Intrinsics.checkNotNullParameter(message, "message");
                throw null;
            }
            if (AppFlags.flag) {
                Log.i("InterstitialLog", message);
            }
            return;
        }

        // Purging first also drops placements whose lists became empty, so a non-null list below
        // always has an element and remove(0) is not called on an empty list.
        pool.removeExpired();

        List<CachedAd> ads = pool.adsByPlacement.get(adPlacement);
        // Takes the head ad out of the pool; from here the listener owns it and the pool will not
        // release it.
        CachedAd queueLoad = (ads != null ? ads.remove(0) : null);
        if (queueLoad != null) {
            listener.onAdLoaded(queueLoad);
            // Refills the placement after the pooled ad was handed out.
            preloadAd3(adPlacement, activity);
            String message2 = "WPInterstitialAdManager loadAd() 池子里有，直接返回了 adPlacement = ".concat(adPlacement);
            if (message2 == null) {
                Intrinsics.checkNotNullParameter(message2, "message");
                throw null;
            }
            if (AppFlags.flag) {
                Log.i("InterstitialLog", message2);
            }
            return;
        } else {
            // The four home-back and done-page placements are served only from the pool: with
            // nothing pooled, the call returns without any callback.
            if (!Intrinsics.areEqual((Object) adPlacement, (Object) "AD_PLACEMENT_HOME_BACK_NEW")
                    && !Intrinsics.areEqual((Object) adPlacement, (Object) "AD_PLACEMENT_HOME_BACK_OLD")
                    && !Intrinsics.areEqual((Object) adPlacement, (Object) "AD_PLACEMENT_DONE_PAGE_NEW")
                    && !Intrinsics.areEqual((Object) adPlacement, (Object) "AD_PLACEMENT_DONE_PAGE_OLD")) {
                if (AppFlags.flag) {
                    Log.i("InterstitialLog", "WPInterstitialAdManager loadAd() 不应该走到这里，出现这句要检查问题");
                }
                // Registered before loading so that ManagerLoadListener or PreloadListener can
                // route the first result to this listener instead of the pool.
                callbacks.put(adPlacement, listener);
                boolean isLoading = false;
                List<AdLoader> list2 = loaders;
                // Scans the loaders for one whose placements contains adPlacement. Finding one
                // ends the call with the listener still registered, to be answered by whichever
                // result arrives later.
                if (!(list2 instanceof Collection) || !list2.isEmpty()) {
                    Iterator<AdLoader> it = list2.iterator();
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
                    if (AppFlags.flag) {
                        Log.i("InterstitialLog", "WPInterstitialAdManager loadAd()");
                        return;
                    }
                    return;
                }

                // Each loader gets a fresh ManagerLoadListener. The first success goes to the
                // listener and clears its entry, so later successes are pooled.
                for (AdLoader next : loaders) {
                    next.load(adPlacement, new ManagerLoadListener(), activity);
                }
                // Issues a second round of requests, one per loader whose vendor has no fresh head
                // ad in the pool; those results also go to the waiting listener or to the pool.
                preloadAd3(adPlacement, activity);
            } else {
                if (AppFlags.flag) {
                    Log.i("InterstitialLog", "WPInterstitialAdManager loadAd() It is HomeBack And DonePage,Return!");
                    return;
                }
                return;
            }
        }
    }

    /**
     * activity may be null only when no load is started; otherwise the null check inside the loop
     * throws.
     */
    public final void preloadAd3(String adPlacement, Activity activity) {
        if (adPlacement == null) {
            Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
            throw null;
        }
        if (loaders.isEmpty()) {
            String message = "WPInterstitialAdManager preloadAd() adLoaders is Empty,Return! ".concat(adPlacement);
            if (message == null) {
                Intrinsics.checkNotNullParameter(message, "message");
                throw null;
            }
            if (AppFlags.flag) {
                Log.i("InterstitialLog", message);
                return;
            }
            return;
        }
        boolean isLoading = false;
        List<AdLoader> list = loaders;

        // Same placements scan as in loadAd3: if any loader lists this placement, nothing is
        // requested.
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
            String message = "WPInterstitialAdManager preloadAd() It is loading,Return! " + adPlacement;
            if (message == null) {
                Intrinsics.checkNotNullParameter(message, "message");
                throw null;
            }
            if (AppFlags.flag) {
                Log.i("InterstitialLog", message);
                return;
            }
            return;
        }

        String message = "WPInterstitialAdManager preloadAd() 开始for循环请求 ".concat(adPlacement);
        if (message == null) {
            Intrinsics.checkNotNullParameter(message, "message");
            throw null;
        }
        if (AppFlags.flag) {
            Log.i("InterstitialLog", message);
        }


        // Makes one request per loader whose vendor is not already at the head of the pool with a
        // fresh ad. Example: the pool head is a fresh TT ad and the loaders are TT and QQ, so only
        // QQ loads.
        for (AdLoader it : loaders) {
            if (pool.hasValidAd(adPlacement, it.getVendor())) {
                String message2 = "WPInterstitialAdManager preloadAd() for() It exist validAd,continue " + adPlacement;
                if (message2 == null) {
                    Intrinsics.checkNotNullParameter(message2, "message");
                    throw null;
                }
                if (AppFlags.flag) {
                    Log.i("InterstitialLog", message2);
                }
                continue;
            }
            // A new PreloadListener per request carries the placement for logging; the result
            // itself is routed by the ad's own placement.
            AdLoadCallback callback = new PreloadListener(adPlacement);
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            it.load(adPlacement, callback, activity);
        }
    }

}
