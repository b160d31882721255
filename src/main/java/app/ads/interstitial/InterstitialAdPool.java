/*
 * Holds loaded ads per placement and decides which one is served first, since the manager always
 * takes index 0. addAd3 appends an ad, then reorders the list either by priority or by a weighted
 * random choice between TT and QQ; config picks the mode per placement. removeExpired releases ads
 * older than validityMillis and deletes empty lists, and both addAd3 and the manager's loadAd3 run
 * it before touching the map. hasValidAd instead judges the freshness of the head ad with a
 * vendor-specific window.
 */
package app.ads.interstitial;

import android.util.Log;

import app.support.AppFlags;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 插屏广告池管理
 */
public final class InterstitialAdPool {

    /**
     * Maps a placement to its ads, with the ad at index 0 handed out next. removeExpired leaves no
     * empty lists, but loadAd3's remove(0) can empty one until the next purge.
     */
    public final Map<String, List<CachedAd>> adsByPlacement;
    public final int validityMillis;


    public InterstitialAdPool() {
        // Read once at construction: the default of 30 minutes gives 30 * 60 * 1000 = 1,800,000
        // ms.
        int validityMinutes = app.config.ConfigManager.INSTANCE.getInt("ad_valid_duration_minutes", 30);

        this.validityMillis = validityMinutes * 60 * 1000;
        this.adsByPlacement = new LinkedHashMap();
    }

    /**
     * 判断时候有可用的广告
     *
     * @param adPlacement 广告位置
     * @param vender      广告商
     * @return true有效
     */
    public final boolean hasValidAd(String adPlacement, String vender) {
        if (adPlacement == null) {
            Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
            throw null;
        }
        if (vender == null) {
            Intrinsics.checkNotNullParameter(vender, "vender");
            throw null;
        }
        // Only the first ad is checked. It counts when its vendor equals vender and its age is
        // under that vendor's window.
        List<CachedAd> ads = adsByPlacement.get(adPlacement);
        CachedAd cachedAd;
        int validityDuration;
        if (ads != null && !ads.isEmpty()) {
            Iterator<CachedAd> iterator = ads.iterator();
            if (iterator.hasNext()) {
                cachedAd = iterator.next();
                // TT, QQ and BJX each read their own window from config, with defaults of 60, 45
                // and 30 minutes; any other vendor uses validityMillis. Example: a TT ad loaded 50
                // minutes ago is valid here (3,000,000 < 3,600,000 ms), yet removeExpired with the
                // default 30 minutes would already drop it.
                switch (vender) {
                    case "TT":
                        validityDuration = app.config.ConfigManager.INSTANCE.getInt("tt_ad_valid_duration_minutes", 60) * 60 * 1000;
                        break;
                    case "QQ":
                        validityDuration = app.config.ConfigManager.INSTANCE.getInt("qq_ad_valid_duration_minutes", 45) * 60 * 1000;
                        break;
                    case "BJX":
                        validityDuration = app.config.ConfigManager.INSTANCE.getInt("bjx_ad_valid_duration_minutes", 30) * 60 * 1000;
                        break;
                    default:
                        validityDuration = validityMillis;
                }

                return Intrinsics.areEqual(vender, cachedAd.vendor) && System.currentTimeMillis() - cachedAd.getLoadTime() < validityDuration;
            }
            return false;
        } else {
            return false;
        }
    }

    public final void addAd3(final CachedAd ad) {
        if (ad == null) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            throw null;
        }
        // Purging first means a placement whose ads all expired has lost its key, so the new ad
        // starts a fresh one-element list in the else branch.
        removeExpired();
        if (adsByPlacement.containsKey(ad.adPlacement)) {
            List<CachedAd> ads = adsByPlacement.get(ad.adPlacement);
            if (ads != null) {
                ads.add(ad);
            }


            String message = "WPInterstitialAdPool addAd() Start adPlacement = ".concat(ad.adPlacement);
            if (message == null) {
                Intrinsics.checkNotNullParameter(message, "message");
                throw null;
            }
            if (AppFlags.flag) {
                Log.i("InterstitialLog", message);
            }

            // Home-back and done-page placements read their mode from config, default 1; every
            // other placement uses 0.
            int canTryGrayMode;
            switch (ad.adPlacement) {
                case "AD_PLACEMENT_HOME_BACK_OLD":
                    canTryGrayMode = app.config.ConfigManager.INSTANCE.getInt("homeback_ad_mode", 1);
                    break;
                case "AD_PLACEMENT_HOME_BACK_NEW":
                    canTryGrayMode = app.config.ConfigManager.INSTANCE.getInt("homeback_ad_mode", 1);
                    break;
                case "AD_PLACEMENT_HOME_BACK_MIDDLE":
                    canTryGrayMode = app.config.ConfigManager.INSTANCE.getInt("homeback_ad_mode", 1);
                    break;
                case "AD_PLACEMENT_DONE_PAGE_OLD":
                    canTryGrayMode = app.config.ConfigManager.INSTANCE.getInt("donepage_ad_mode", 1);
                    break;
                case "AD_PLACEMENT_DONE_PAGE_NEW":
                    canTryGrayMode = app.config.ConfigManager.INSTANCE.getInt("donepage_ad_mode", 1);
                    break;
                case "AD_PLACEMENT_DONE_PAGE_MIDDLE":
                    canTryGrayMode = app.config.ConfigManager.INSTANCE.getInt("donepage_ad_mode", 1);
                    break;
                default:
                    canTryGrayMode = 0;
            }


                // Mode 0 sorts by priority, descending. Mode 1 moves a randomly chosen vendor's ad
                // to the front. Any other value leaves the new ad at the end. Lists of one ad are
                // not reordered.
                switch (canTryGrayMode) {
                    case 0:
                        List<CachedAd> ads2 = adsByPlacement.get(ad.adPlacement);
                        if (ads2 != null && ads2.size() > 1) {
                            CollectionsKt.sortWith(ads2, new AdPriceComparator());
                        }
                        break;
                    case 1:
                        List<CachedAd> ads3 = adsByPlacement.get(ad.adPlacement);
                        if (ads3 != null && ads3.size() > 1) {
                            int tt_newWeight;
                            int qq_newWeight;
                            // The TT and QQ weights come from config per placement; an unknown
                            // placement falls back to the home-back new keys.
                            switch (ad.adPlacement) {
                                case "AD_PLACEMENT_HOME_BACK_NEW":
                                    tt_newWeight = app.config.ConfigManager.INSTANCE.getInt("tt_homeback_ad_weight_new", 10000);
                                    qq_newWeight = app.config.ConfigManager.INSTANCE.getInt("qq_homeback_ad_weight_new", 0);
                                    break;
                                case "AD_PLACEMENT_HOME_BACK_OLD":
                                    tt_newWeight = app.config.ConfigManager.INSTANCE.getInt("tt_homeback_ad_weight_old", 7);
                                    qq_newWeight = app.config.ConfigManager.INSTANCE.getInt("qq_homeback_ad_weight_old", 3);
                                    break;
                                case "AD_PLACEMENT_HOME_BACK_MIDDLE":
                                    tt_newWeight = app.config.ConfigManager.INSTANCE.getInt("tt_homeback_ad_weight_middle", 10000);
                                    qq_newWeight = app.config.ConfigManager.INSTANCE.getInt("qq_homeback_ad_weight_middle", 0);
                                    break;
                                case "AD_PLACEMENT_DONE_PAGE_NEW":
                                    tt_newWeight = app.config.ConfigManager.INSTANCE.getInt("tt_donepage_ad_weight_new", 10000);
                                    qq_newWeight = app.config.ConfigManager.INSTANCE.getInt("qq_donepage_ad_weight_new", 0);
                                    break;
                                case "AD_PLACEMENT_DONE_PAGE_OLD":
                                    tt_newWeight = app.config.ConfigManager.INSTANCE.getInt("tt_donepage_ad_weight_old", 7);
                                    qq_newWeight = app.config.ConfigManager.INSTANCE.getInt("qq_donepage_ad_weight_old", 3);
                                    break;
                                case "AD_PLACEMENT_DONE_PAGE_MIDDLE":
                                    tt_newWeight = app.config.ConfigManager.INSTANCE.getInt("tt_donepage_ad_weight_middle", 10000);
                                    qq_newWeight = app.config.ConfigManager.INSTANCE.getInt("qq_donepage_ad_weight_middle", 0);
                                    break;
                                default:
                                    tt_newWeight = app.config.ConfigManager.INSTANCE.getInt("tt_homeback_ad_weight_new", 10000);
                                    qq_newWeight = app.config.ConfigManager.INSTANCE.getInt("qq_homeback_ad_weight_new", 0);
                                    break;
                            }
                            // realWeight is uniform in 1..tt+qq. With the old-placement defaults
                            // of 7 and 3 it is 1..10: values 1..7 (70%) look for TT, and 8..10
                            // look for QQ. With the defaults 10000 and 0, TT is always chosen. If
                            // both weights are 0, nextInt throws IllegalArgumentException.
                            int realWeight = (new Random()).nextInt(tt_newWeight + qq_newWeight) + 1;

                            CachedAd addGrayingAdPicker = null;
                            Iterator<CachedAd> iterator = ads3.iterator();

                            Object candidate;

                            // Both branches take the first ad of the chosen vendor in list order;
                            // if no such ad exists, nothing moves.
                            if (realWeight <= tt_newWeight) {

                                do {  //选到tt
                                    if (!iterator.hasNext()) {
                                        candidate = null;
                                        break;
                                    }
                                    candidate = iterator.next();


                                } while (!Intrinsics.areEqual(((CachedAd) candidate).vendor, "TT"));
                                addGrayingAdPicker = (CachedAd) candidate;
                            } else {
                                //选到qq
                                while (iterator.hasNext()) {
                                    candidate = iterator.next();
                                    if (Intrinsics.areEqual(((CachedAd) candidate).vendor, "QQ")) {
                                        addGrayingAdPicker = (CachedAd) candidate;
                                        break;
                                    }
                                }
                            }
                            CachedAd newAd = addGrayingAdPicker;
                            if (newAd != null) {

                                List<CachedAd> ads4 = adsByPlacement.get(ad.adPlacement);
                                // An ad already at index 0 is left in place; otherwise it is
                                // removed and reinserted at the front, and the other ads keep
                                // their order.
                                if (ads4 == null || ads4.indexOf(newAd) != 0) {

                                    List<CachedAd> ads5 = adsByPlacement.get(ad.adPlacement);
                                    if (ads5 != null) {
                                        ads5.remove(newAd);
                                    }

                                    List<CachedAd> ads6 = adsByPlacement.get(ad.adPlacement);

                                    if (ads6 != null) {
                                        ads6.add(0, newAd);//插入第一位
                                    }
                                }

                            }


                        }
                }

        } else {
            // First ad for this placement: a mutable one-element list, so later adds and the
            // manager's remove(0) work.
            adsByPlacement.put(ad.adPlacement, CollectionsKt.mutableListOf(new CachedAd[]{ad}));
        }
    }

    /**
     * Applies the single validityMillis window to every vendor, releasing each expired ad before
     * removing it, then drops the placement entry if its list is empty. Removal goes through the
     * entry-set iterator so that the map can change during the loop.
     */
    public final void removeExpired() {
        Iterator<Map.Entry<String, List<CachedAd>>> iterator = this.adsByPlacement.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, List<CachedAd>> entry = iterator.next();


            final class ExpiredAdChecker extends Lambda implements Function1 {

                ExpiredAdChecker() {
                    super(1);
                }

                @Override
                public Object invoke(Object value) {
                    CachedAd cacheAd = (CachedAd) value;
                    if (cacheAd == null) {
                        Intrinsics.checkNotNullParameter(cacheAd, "ad");
                        throw null;
                    }

                    // Strictly greater than: an ad exactly validityMillis old survives this purge.
                    boolean hasExpired = System.currentTimeMillis() - cacheAd.getLoadTime() > InterstitialAdPool.this.validityMillis;
                    if (hasExpired) {
                        cacheAd.release();
                    }

                    return hasExpired;
                }

            }


            CollectionsKt.removeAll(entry.getValue(), new ExpiredAdChecker());
            if (entry.getValue().isEmpty()) {
                iterator.remove();
            }
        }
    }


}
