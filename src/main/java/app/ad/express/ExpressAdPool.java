/*
 * Keeps express ads grouped by placement string and, each time one arrives, decides which ad of
 * that placement sits at index 0. addAd first purges ads older than the configured lifetime
 * through removeExpiredAds, then appends the new ad and reorders that placement's list by a
 * per-placement mode read from ConfigManager. Mode 0 sorts by each ad's priority with
 * AdWeightComparator. Mode 1 draws a vender at random from three configured weights, then either
 * moves the first ad of that vender to the front or, if there is none, sorts the list with
 * WeightRankComparator. The map is the only state, and both public methods and the expiry
 * predicate share it.
 */
package app.ad.express;

import android.util.Log;

import app.config.ConfigManager;
import app.support.AppFlags;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ExpressAdPool {
    /**
     * Age in milliseconds beyond which an ad counts as expired; with the default of 30 minutes
     * this is 30 * 60 * 1000 = 1,800,000.
     */
    public final int adValidMillis;
    /**
     * Maps each placement to its ads, in the order addAd leaves them. removeExpiredAds drops an
     * entry once its list is emptied. Each list must stay mutable because addAd appends, removes
     * and sorts in place.
     */
    public final Map<String, List<ExpressAd>> adsByPlacement;

    /**
     * The lifetime is read once here into a final field, so a later change to the configured
     * duration does not affect an existing pool.
     */
    public ExpressAdPool() {
        int minutes = ConfigManager.INSTANCE.getInt("ad_valid_duration_minutes", 30);
        // The product is computed in int, so the configured minutes must stay at or below 35,791
        // for the result to fit.
        this.adValidMillis = minutes * 60 * 1000;
        this.adsByPlacement = new LinkedHashMap();
    }

    /**
     * Purges, inserts and reorders, in that order. The new ad is appended at the end of an
     * existing list, so it only reaches index 0 through the sort or the move below. Nothing is
     * returned; the effect is the new order of the placement's list.
     */
    public final void addAd(ExpressAd ad) {
        // Purging first keeps expired ads out of the vender search and the sort. A placement whose
        // ads all expired has lost its key, so containsKey treats it as new.
        removeExpiredAds();
        // Only a placement that already has ads goes through the mode logic; the first ad of a
        // placement is stored on its own in the else branch at the end.
        if (this.adsByPlacement.containsKey(ad.placement)) {
            List<ExpressAd> ads = this.adsByPlacement.get(ad.placement);
            if (ads != null) {
                ads.add(ad);
            }
            String placement = ad.placement;
            int weightMode;
            // Each group of three placement variants shares one mode key, and any placement not
            // listed reads the getcoin key. Every mode key here defaults to 1.
            switch (placement) {
                case "AD_PLACEMENT_TIGER_PAGE_NEW":
                case "AD_PLACEMENT_TIGER_PAGE_OLD":
                case "AD_PLACEMENT_TIGER_PAGE_MIDDLE":
                    weightMode = ConfigManager.INSTANCE.getInt("tigerpage_ad_mode", 1);
                    break;
                case "AD_PLACEMENT_CHECK_IN_NEW":
                case "AD_PLACEMENT_CHECK_IN_OLD":
                case "AD_PLACEMENT_CHECK_IN_MIDDLE":
                    weightMode = ConfigManager.INSTANCE.getInt("checkin_ad_mode", 1);
                    break;
                case "AD_PLACEMENT_HOME_PAGE_MIDDLE":
                case "AD_PLACEMENT_HOME_PAGE_NEW":
                case "AD_PLACEMENT_HOME_PAGE_OLD":
                    weightMode = ConfigManager.INSTANCE.getInt("home_ad_mode", 1);
                    break;
                case "AD_PLACEMENT_TIGER_MIDDLE":
                case "AD_PLACEMENT_TIGER_NEW":
                case "AD_PLACEMENT_TIGER_OLD":
                    weightMode = ConfigManager.INSTANCE.getInt("tiger_ad_mode", 1);
                    break;
                case "AD_PLACEMENT_100YUAN_PAGE_MIDDLE":
                case "AD_PLACEMENT_100YUAN_PAGE_NEW":
                case "AD_PLACEMENT_100YUAN_PAGE_OLD":
                    weightMode = ConfigManager.INSTANCE.getInt("100yuanpage_ad_mode", 1);
                    break;
                case "AD_PLACEMENT_RECORD_PAGE_MIDDLE":
                case "AD_PLACEMENT_RECORD_PAGE_NEW":
                case "AD_PLACEMENT_RECORD_PAGE_OLD":
                    weightMode = ConfigManager.INSTANCE.getInt("record_ad_mode", 1);
                    break;
                case "AD_PLACEMENT_RACE_PAGE_MIDDLE":
                case "AD_PLACEMENT_RACE_PAGE_NEW":
                case "AD_PLACEMENT_RACE_PAGE_OLD":
                    weightMode = ConfigManager.INSTANCE.getInt("racepage_ad_mode", 1);
                    break;
                case "AD_PLACEMENT_ME_PAGE_NEW":
                case "AD_PLACEMENT_ME_PAGE_OLD":
                case "AD_PLACEMENT_ME_PAGE_MIDDLE":
                    weightMode = ConfigManager.INSTANCE.getInt("my_ad_mode", 1);
                    break;
                case "AD_PLACEMENT_RANDOM_COINS_NEW":
                case "AD_PLACEMENT_RANDOM_COINS_OLD":
                case "AD_PLACEMENT_RANDOM_COINS_MIDDLE":
                    weightMode = ConfigManager.INSTANCE.getInt("randomcoin_ad_mode", 1);
                    break;
                case "AD_PLACEMENT_GET_COINS_MIDDLE":
                case "AD_PLACEMENT_GET_COINS_NEW":
                case "AD_PLACEMENT_GET_COINS_OLD":
                default:
                    weightMode = ConfigManager.INSTANCE.getInt("getcoin_ad_mode", 1);
                    break;
            }
            String message = "WPExpressAdPool addAd() adPlacement = " + ad.placement + " mode = " + weightMode;
            // AppFlags.flag gates only the Log.i calls; the messages are still built, and the
            // reordering runs the same with logging on or off.
            if (AppFlags.flag) {
                Log.i("ExpressAdLog", message);
            }
            // Mode 0 orders by ad priority, mode 1 moves an ad of a vendor picked by weight to the front
            if (weightMode != 0) {
                // A mode other than 0 or 1 leaves the list in insertion order, with the new ad
                // last.
                if (weightMode == 1) {
                    int ttWeight;
                    int qqWeight;
                    int bjxWeight;
                    // Weights are looked up per exact placement rather than per group, so the NEW,
                    // OLD and MIDDLE variants each have their own three keys and defaults; an
                    // unlisted placement uses the GET_COINS_NEW keys. Defaults of 10000/0/0 make
                    // the draw always pick TT, while 6/4/0 splits it 60/40 between TT and QQ.
                    switch (placement) {
                        case "AD_PLACEMENT_GET_COINS_MIDDLE":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_getcoin_ad_weight_middle", 10000);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_getcoin_ad_weight_middle", 0);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_getcoin_ad_weight_middle", 0);
                            break;
                        case "AD_PLACEMENT_TIGER_PAGE_NEW":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_tigerpage_ad_weight_new", 0);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_tigerpage_ad_weight_new", 1);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_tigerpage_ad_weight_new", 10000);
                            break;
                        case "AD_PLACEMENT_TIGER_PAGE_OLD":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_tigerpage_ad_weight_old", 0);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_tigerpage_ad_weight_old", 1);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_tigerpage_ad_weight_old", 10000);
                            break;
                        case "AD_PLACEMENT_GET_COINS_OLD":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_getcoin_ad_weight_old", 1);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_getcoin_ad_weight_old", 1);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_getcoin_ad_weight_old", 1);
                            break;
                        case "AD_PLACEMENT_CHECK_IN_NEW":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_checkin_ad_weight_new", 10000);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_checkin_ad_weight_new", 0);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_checkin_ad_weight_new", 0);
                            break;
                        case "AD_PLACEMENT_CHECK_IN_OLD":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_checkin_ad_weight_old", 10000);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_checkin_ad_weight_old", 0);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_checkin_ad_weight_old", 0);
                            break;
                        case "AD_PLACEMENT_HOME_PAGE_MIDDLE":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_home_ad_weight_middle", 10000);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_home_ad_weight_middle", 0);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_home_ad_weight_middle", 0);
                            break;
                        case "AD_PLACEMENT_TIGER_MIDDLE":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_tiger_ad_weight_middle", 10000);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_tiger_ad_weight_middle", 0);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_tiger_ad_weight_middle", 0);
                            break;
                        case "AD_PLACEMENT_100YUAN_PAGE_MIDDLE":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_100yuanpage_ad_weight_middle", 0);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_100yuanpage_ad_weight_middle", 1);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_100yuanpage_ad_weight_middle", 10000);
                            break;
                        case "AD_PLACEMENT_RECORD_PAGE_MIDDLE":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_record_ad_weight_middle", 10000);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_record_ad_weight_middle", 0);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_record_ad_weight_middle", 0);
                            break;
                        case "AD_PLACEMENT_RACE_PAGE_MIDDLE":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_racepage_ad_weight_middle", 0);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_racepage_ad_weight_middle", 1);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_racepage_ad_weight_middle", 10000);
                            break;
                        case "AD_PLACEMENT_ME_PAGE_NEW":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_my_ad_weight_new", 10000);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_my_ad_weight_new", 0);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_my_ad_weight_new", 0);
                            break;
                        case "AD_PLACEMENT_ME_PAGE_OLD":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_my_ad_weight_old", 6);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_my_ad_weight_old", 4);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_my_ad_weight_old", 0);
                            break;
                        case "AD_PLACEMENT_HOME_PAGE_NEW":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_home_ad_weight_new", 10000);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_home_ad_weight_new", 0);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_home_ad_weight_new", 0);
                            break;
                        case "AD_PLACEMENT_HOME_PAGE_OLD":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_home_ad_weight_old", 6);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_home_ad_weight_old", 4);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_home_ad_weight_old", 0);
                            break;
                        case "AD_PLACEMENT_RACE_PAGE_NEW":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_racepage_ad_weight_new", 0);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_racepage_ad_weight_new", 1);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_racepage_ad_weight_new", 10000);
                            break;
                        case "AD_PLACEMENT_RACE_PAGE_OLD":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_racepage_ad_weight_old", 0);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_racepage_ad_weight_old", 1);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_racepage_ad_weight_old", 10000);
                            break;
                        case "AD_PLACEMENT_100YUAN_PAGE_NEW":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_100yuanpage_ad_weight_new", 0);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_100yuanpage_ad_weight_new", 1);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_100yuanpage_ad_weight_new", 10000);
                            break;
                        case "AD_PLACEMENT_100YUAN_PAGE_OLD":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_100yuanpage_ad_weight_old", 0);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_100yuanpage_ad_weight_old", 1);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_100yuanpage_ad_weight_old", 10000);
                            break;
                        case "AD_PLACEMENT_TIGER_PAGE_MIDDLE":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_tigerpage_ad_weight_middle", 0);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_tigerpage_ad_weight_middle", 1);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_tigerpage_ad_weight_middle", 10000);
                            break;
                        case "AD_PLACEMENT_RANDOM_COINS_NEW":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_randomcoin_ad_weight_new", 10000);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_randomcoin_ad_weight_new", 0);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_randomcoin_ad_weight_new", 0);
                            break;
                        case "AD_PLACEMENT_RANDOM_COINS_OLD":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_randomcoin_ad_weight_old", 1);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_randomcoin_ad_weight_old", 1);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_randomcoin_ad_weight_old", 1);
                            break;
                        case "AD_PLACEMENT_RECORD_PAGE_NEW":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_record_ad_weight_new", 10000);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_record_ad_weight_new", 0);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_record_ad_weight_new", 0);
                            break;
                        case "AD_PLACEMENT_RECORD_PAGE_OLD":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_record_ad_weight_old", 6);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_record_ad_weight_old", 4);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_record_ad_weight_old", 0);
                            break;
                        case "AD_PLACEMENT_TIGER_NEW":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_tiger_ad_weight_new", 10000);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_tiger_ad_weight_new", 0);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_tiger_ad_weight_new", 0);
                            break;
                        case "AD_PLACEMENT_TIGER_OLD":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_tiger_ad_weight_old", 10000);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_tiger_ad_weight_old", 0);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_tiger_ad_weight_old", 0);
                            break;
                        case "AD_PLACEMENT_RANDOM_COINS_MIDDLE":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_randomcoin_ad_weight_middle", 10000);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_randomcoin_ad_weight_middle", 0);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_randomcoin_ad_weight_middle", 0);
                            break;
                        case "AD_PLACEMENT_ME_PAGE_MIDDLE":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_my_ad_weight_middle", 10000);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_my_ad_weight_middle", 0);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_my_ad_weight_middle", 0);
                            break;
                        case "AD_PLACEMENT_CHECK_IN_MIDDLE":
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_checkin_ad_weight_middle", 10000);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_checkin_ad_weight_middle", 0);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_checkin_ad_weight_middle", 0);
                            break;
                        case "AD_PLACEMENT_GET_COINS_NEW":
                        default:
                            ttWeight = ConfigManager.INSTANCE.getInt("tt_getcoin_ad_weight_new", 10000);
                            qqWeight = ConfigManager.INSTANCE.getInt("qq_getcoin_ad_weight_new", 0);
                            bjxWeight = ConfigManager.INSTANCE.getInt("bjx_getcoin_ad_weight_new", 0);
                            break;
                    }
                    // randomNum falls in 1..total inclusive. With 6/4/0 the total is 10: values 1
                    // to 6 pick TT, 7 to 10 pick QQ, and BJX is never drawn. nextInt needs a
                    // positive bound, so a sum of zero or less, or a sum that overflows to a
                    // non-positive int, throws IllegalArgumentException.
                    int randomNum = new Random().nextInt(ttWeight + qqWeight + bjxWeight) + 1;
                    String message2 = "WPExpressAdPool addAd() ttWeight = " + ttWeight + " qqWeight = " + qqWeight + " bjxWeight = " + bjxWeight + " randomNum = " + randomNum;
                    if (AppFlags.flag) {
                        Log.i("ExpressAdLog", message2);
                    }
                    // Stays null when the drawn vender has no ad in this placement's list, which
                    // selects the sort fallback further down.
                    ExpressAd hitAD = null;
                    // The thresholds are cumulative: TT owns the first ttWeight values, QQ owns
                    // the next qqWeight values, and BJX gets whatever is left above both.
                    if (randomNum <= ttWeight) {
                        List<ExpressAd> ads2 = this.adsByPlacement.get(ad.placement);
                        if (ads2 != null) {
                            // Scans from index 0 and stops at the first match, so among several
                            // ads of the drawn vender the earliest in the list is chosen.
                            Iterator<ExpressAd> ad2 = ads2.iterator();
                            while (true) {
                                if (!ad2.hasNext()) {
                                    break;
                                }
                                ExpressAd element = ad2.next();
                                ExpressAd expressAd = element;
                                if (AppFlags.flag) {
                                    Log.i("WPLog", "addAd() hitAd is TT");
                                }
                                // An exact, case-sensitive match; with the constant on the left,
                                // an ad whose vender is null simply does not match.
                                if ("TT".equals(expressAd.vender)) {
                                    hitAD = element;
                                    break;
                                }
                            }
                        }
                    } else if (randomNum <= ttWeight + qqWeight) {
                        List<ExpressAd> ads3 = this.adsByPlacement.get(ad.placement);
                        if (ads3 != null) {
                            // Same first-match scan as the TT branch, looking for QQ.
                            Iterator<ExpressAd> ad3 = ads3.iterator();
                            while (true) {
                                if (!ad3.hasNext()) {
                                    break;
                                }
                                ExpressAd element2 = ad3.next();
                                ExpressAd expressAd2 = element2;
                                if (AppFlags.flag) {
                                    Log.i("WPLog", "addAd() hitAd is QQ");
                                }
                                if ("QQ".equals(expressAd2.vender)) {
                                    hitAD = element2;
                                    break;
                                }
                            }
                        }
                    } else {
                        // Every value above ttWeight + qqWeight picks BJX, which is exactly the
                        // last bjxWeight values of the range.
                        List<ExpressAd> ads4 = this.adsByPlacement.get(ad.placement);
                        if (ads4 != null) {
                            // Same first-match scan, looking for BJX.
                            Iterator<ExpressAd> ad4 = ads4.iterator();
                            while (true) {
                                if (!ad4.hasNext()) {
                                    break;
                                }
                                ExpressAd element3 = ad4.next();
                                ExpressAd expressAd3 = element3;
                                if (AppFlags.flag) {
                                    Log.i("WPLog", "addAd() hitAd is BJX");
                                }
                                if ("BJX".equals(expressAd3.vender)) {
                                    hitAD = element3;
                                    break;
                                }
                            }
                        }
                    }
                    String message3 = "WPExpressAdPool addAd() hitAD = " + hitAD;
                    if (AppFlags.flag) {
                        Log.i("ExpressAdLog", message3);
                    }
                    // No ad of the drawn vender exists, so the whole list is ordered by vender
                    // weight instead, putting ads of the vender with the largest configured weight
                    // first.
                    if (hitAD == null) {
                        List<ExpressAd> ads5 = this.adsByPlacement.get(ad.placement);
                        if (ads5 != null) {
                            // sortWith is stable, so ads of equal weight, including ads of the
                            // same vender, keep their current relative order.
                            CollectionsKt.sortWith(ads5, new WeightRankComparator(ttWeight, qqWeight, bjxWeight));
                        }
                        StringBuilder append = new StringBuilder().append("WPExpressAdPool addAd() 按比重排序 adsMap[adPlacement].size = ");
                        List<ExpressAd> ads6 = this.adsByPlacement.get(ad.placement);
                        StringBuilder append2 = append.append(ads6 != null ? Integer.valueOf(ads6.size()) : null).append("  第一个是：");
                        List<ExpressAd> ads7 = this.adsByPlacement.get(ad.placement);
                        // get(0) cannot fail here, because the list holds at least the ad that was
                        // just added.
                        ExpressAd first = ads7 != null ? ads7.get(0) : null;
                        String message4 = append2.append(first != null ? first.vender : null).toString();
                        if (AppFlags.flag) {
                            Log.i("ExpressAdLog", message4);
                        }
                    } else {
                        List<ExpressAd> ads8 = this.adsByPlacement.get(ad.placement);
                        // Moves the chosen ad only when it is not already first. A null list also
                        // enters this branch, and each step inside is then skipped by its own null
                        // check.
                        if (ads8 == null || ads8.indexOf(hitAD) != 0) {
                            List<ExpressAd> ads9 = this.adsByPlacement.get(ad.placement);
                            if (ads9 != null) {
                                // Removing and then inserting at 0 moves hitAD to the front while
                                // the other ads keep their relative order; for example, [QQ1, TT1,
                                // QQ2] with TT drawn becomes [TT1, QQ1, QQ2].
                                ads9.remove(hitAD);
                            }
                            List<ExpressAd> ads10 = this.adsByPlacement.get(ad.placement);
                            if (ads10 != null) {
                                ads10.add(0, hitAD);
                            }
                            if (AppFlags.flag) {
                                Log.i("ExpressAdLog", "WPExpressAdPool addAd() adsMap 调整了位置");
                            }
                        }
                    }
                }
            } else {
                List<ExpressAd> ads11 = this.adsByPlacement.get(ad.placement);
                // Mode 0: a single ad needs no sort, so only lists of two or more are reordered.
                if (ads11 != null && ads11.size() > 1) {
                    // AdWeightComparator compares the second ad's priority with the first's, which
                    // makes the order descending; equal priorities keep their insertion order
                    // because the sort is stable.
                    CollectionsKt.sortWith(ads11, new AdWeightComparator());
                }
            }
        } else {
            // A fresh mutable ArrayList is stored so later adds can append, remove and sort; the
            // singleton list only supplies the first element. No mode or weight lookup happens for
            // the first ad of a placement.
            this.adsByPlacement.put(ad.placement, new ArrayList<>(Collections.singletonList(ad)));
        }
        if (AppFlags.flag) {
            Log.i("ExpressAdLog", "WPExpressAdPool addAd() End ================================ ");
        }
    }

    /**
     * Walks every placement, removes its expired ads in place, and drops the placement once
     * nothing is left. addAd calls it first, and it can also be called alone to purge without
     * adding.
     */
    public final void removeExpiredAds() {
        Iterator<Map.Entry<String, List<ExpressAd>>> it = this.adsByPlacement.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<ExpressAd>> next = it.next();
            // removeAll changes the map's own list, so the removal shows through adsByPlacement
            // without a put.
            CollectionsKt.removeAll(next.getValue(), new ExpiredAdPredicate());
            if (next.getValue().isEmpty()) {
                // Deleting through the entry iterator lets the loop continue; calling
                // adsByPlacement.remove here would make the next iteration fail with
                // ConcurrentModificationException.
                it.remove();
            }
        }
    }

    /**
     * A Kotlin function object of arity one, passed to removeAll; as an inner class it reads the
     * enclosing pool's adValidMillis on every call.
     */
    private final class ExpiredAdPredicate extends Lambda implements Function1 {
        ExpiredAdPredicate() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            ExpressAd expressAd = (ExpressAd) obj;
            // An ad is expired only when its age is strictly greater than the limit, so with the
            // default an ad exactly 1,800,000 ms old is kept. The clock is read once per ad, so
            // one pass may compare against slightly different current times.
            return System.currentTimeMillis() - expressAd.getTimestamp() > ExpressAdPool.this.adValidMillis;
        }
    }
}
