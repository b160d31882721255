/*
 * Keeps loaded reward video ads grouped by placement and decides which ad comes first in each
 * placement's list. addAd first prunes expired ads through removeExpiredAds, then either starts a
 * list for an unseen placement or appends to the existing list and reorders it according to the
 * video_ad_mode setting. In mode 0 the list is sorted by priority; in mode 1 a vendor is drawn at
 * random by configured weights and its first ad is moved to the front, or the list is sorted by
 * vendor weight when no ad of that vendor is present.
 */
package app.ads.pool;

import android.util.Log;
import app.config.ConfigManager;
import app.support.AppFlags;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class RewardVideoAdPool {
    /**
     * The validity window is read once, when the pool is built, and converted to milliseconds: the
     * default of 30 minutes gives 30 * 60 * 1000 = 1,800,000.
     */
    public final int adValidDurationMillis = ConfigManager.INSTANCE.getInt("ad_valid_duration_minutes", 30) * 60 * 1000;
    /**
     * LinkedHashMap keeps placements in insertion order, and each list keeps whatever order addAd
     * last gave it.
     */
    public final Map<String, List<CachedAd>> adsByPlacement = new LinkedHashMap<>();

    public final void addAd(CachedAd ad) {
        if (ad == null) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            throw null;
        }
        // Pruning runs first, so a placement whose ads have all expired is already gone from the
        // map and the new ad starts a fresh one-element list below.
        removeExpiredAds();
        if (adsByPlacement.containsKey(ad.placement)) {
            List<CachedAd> list = adsByPlacement.get(ad.placement);
            if (list != null) {
                list.add(ad);
            }
            String message = "WPRewardVideoAdPool addAd() ad.adPlacement = " + ad.placement;
            if (AppFlags.flag) {
                Log.i("VideoAdLog", message);
            }
            // Mode 0 sorts by priority and mode 1 uses the weighted vendor draw; any other value
            // leaves the new ad appended at the end.
            int mode = ConfigManager.INSTANCE.getInt("video_ad_mode", 1);
            if (mode != 0) {
                if (mode == 1) {
                    List<CachedAd> placementAds = adsByPlacement.get(ad.placement);
                    // A list of one ad or none has nothing to reorder.
                    if (placementAds == null || placementAds.size() <= 1) {
                        return;
                    }
                    int ttWeight;
                    int qqWeight;
                    int bjxWeight;
                    // Weights come from config for each placement; an unknown placement falls back
                    // to the old-placement keys and defaults, and logs that it did so.
                    switch (ad.placement) {
                        case "AD_PLACEMENT_REWARD_VIDEO_OLD":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_video_ad_weight_old", 1);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_video_ad_weight_old", 0);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_video_ad_weight_old", 10000);
                            break;
                        case "AD_PLACEMENT_REWARD_VIDEO_MIDDLE":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_video_ad_weight_middle", 10000);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_video_ad_weight_middle", 0);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_video_ad_weight_middle", 0);
                            break;
                        case "AD_PLACEMENT_REWARD_VIDEO_NEW":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_video_ad_weight_new", 10000);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_video_ad_weight_new", 0);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_video_ad_weight_new", 0);
                            break;
                        default:
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_video_ad_weight_old", 1);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_video_ad_weight_old", 0);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_video_ad_weight_old", 10000);
                            if (AppFlags.flag) {
                                Log.i("VideoAdLog", "WPRewardVideoAdPool addAd() Exception，走到else里面了！");
                            }
                            break;
                    }
                    String weightMessage = "WPRewardVideoAdPool addAd() ttWeight = " + ttWeight + " qqWeight = " + qqWeight + " bjxWeight = " + bjxWeight;
                    if (AppFlags.flag) {
                        Log.i("VideoAdLog", weightMessage);
                    }
                    // Pick a vendor by weight: 1..tt -> TT, ..tt+qq -> QQ, rest -> BJX
                    int ttQqWeight = ttWeight + qqWeight;
                    // nextInt(total) + 1 gives a number from 1 to total, and the total must be
                    // positive or Random.nextInt throws IllegalArgumentException. With the old
                    // defaults 1, 0 and 10000 the total is 10001, so a draw of 1 picks TT and 2 to
                    // 10001 pick BJX, because the QQ range from 2 to 1 is empty.
                    int randomNum = new Random().nextInt(ttQqWeight + bjxWeight) + 1;
                    String randomMessage = "WPRewardVideoAdPool addAd() randomNum = " + randomNum;
                    if (AppFlags.flag) {
                        Log.i("VideoAdLog", randomMessage);
                    }
                    String hitVendor;
                    if (randomNum <= ttWeight) {
                        hitVendor = "TT";
                    } else if (randomNum <= ttQqWeight) {
                        hitVendor = "QQ";
                    } else {
                        hitVendor = "BJX";
                    }
                    CachedAd hitAd = null;
                    // Takes the first ad in list order whose vendor equals the drawn one.
                    Iterator<CachedAd> iterator = placementAds.iterator();
                    while (iterator.hasNext()) {
                        CachedAd candidate = iterator.next();
                        if (Intrinsics.areEqual((Object) candidate.vender, (Object) hitVendor)) {
                            hitAd = candidate;
                            break;
                        }
                    }
                    String hitMessage = "WPRewardVideoAdPool addAd() hitAd = " + hitAd;
                    if (AppFlags.flag) {
                        Log.i("VideoAdLog", hitMessage);
                    }
                    // When the drawn vendor has no ad here, the whole list is sorted by vendor
                    // weight, highest first; Kotlin's sortWith is stable, so ads of equal weight
                    // keep their relative order.
                    if (hitAd == null) {
                        List<CachedAd> adsToSort = adsByPlacement.get(ad.placement);
                        if (adsToSort != null) {
                            CollectionsKt.sortWith(adsToSort, new WeightComparator(ttWeight, qqWeight, bjxWeight));
                        }
                        if (AppFlags.flag) {
                            Log.i("VideoAdLog", "WPRewardVideoAdPool addAd() 按比重重新排序");
                        }
                    } else {
                        List<CachedAd> currentAds = adsByPlacement.get(ad.placement);
                        // The ad is already first, so nothing moves.
                        if (currentAds != null && currentAds.indexOf(hitAd) == 0) {
                            return;
                        }
                        // Move the hit ad to the front of its placement list
                        List<CachedAd> adsToRemoveFrom = adsByPlacement.get(ad.placement);
                        if (adsToRemoveFrom != null) {
                            adsToRemoveFrom.remove(hitAd);
                        }
                        List<CachedAd> adsToInsertInto = adsByPlacement.get(ad.placement);
                        if (adsToInsertInto != null) {
                            adsToInsertInto.add(0, hitAd);
                        }
                        if (AppFlags.flag) {
                            Log.i("VideoAdLog", "WPRewardVideoAdPool addAd() 把命中的App往前放");
                        }
                    }
                }
            } else {
                // Mode 0 puts the highest priority first; a one-ad list is left as it is.
                List<CachedAd> placementAds = adsByPlacement.get(ad.placement);
                if (placementAds != null && placementAds.size() > 1) {
                    CollectionsKt.sortWith(placementAds, new DescendingAdComparator());
                }
            }
        } else {
            // An unseen placement gets a new mutable list that holds only this ad, and no mode
            // logic runs.
            adsByPlacement.put(ad.placement, CollectionsKt.mutableListOf(new CachedAd[]{ad}));
        }
    }

    /**
     * Walks every placement, drops its expired ads, and removes the placement through the iterator
     * once its list is empty, which avoids a ConcurrentModificationException.
     */
    public final void removeExpiredAds() {
        Iterator<Map.Entry<String, List<CachedAd>>> iterator = adsByPlacement.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<CachedAd>> entry = iterator.next();
            // Drop ads loaded longer ago than the configured validity
            CollectionsKt.removeAll(entry.getValue(), new Function1<CachedAd, Boolean>() {
                @Override
                public Boolean invoke(CachedAd ad) {
                    if (ad != null) {
                        // The comparison is strict: with the 1,800,000 ms default, an ad loaded
                        // exactly 1,800,000 ms ago stays and one loaded 1,800,001 ms ago is
                        // removed.
                        return System.currentTimeMillis() - ad.getLoadTime() > adValidDurationMillis;
                    }
                    Intrinsics.throwNpe("ad");
                    throw null;
                }
            });
            if (entry.getValue().isEmpty()) {
                iterator.remove();
            }
        }
    }
}
