/*
 * Preloads ad placements chosen by how long ago the app was first launched, sorting users into
 * new, middle and old segments. Each of the four preload methods repeats the same steps: read the
 * stored first-launch time from MMKV, read two day thresholds from ConfigManager, pick a segment,
 * then issue preload calls with placement names that carry that segment's suffix. The methods
 * differ only in which placements they request and whether an activity is passed along. No state
 * is kept between calls, so the segment is recomputed each time from the current clock and
 * configuration.
 */
package app.ads;

import app.ad.express.ExpressAdManager;
import app.ad.splash.SplashAdManager;
import app.ads.interstitial.InterstitialAdManager;
import app.ads.pool.RewardVideoAdManager;

import com.priroto.walkerpal.MainActivity;
import com.priroto.walkerpal.SplashActivity;
import com.tencent.mmkv.MMKV;

import common.util.StringUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 用户分类广告
 */
public final class UserSegmentAds {

    /**
     * The single shared Companion instance through which callers reach the four preload methods;
     * Companion declares no fields, so nothing is cached between calls.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Stateless holder for the segment-based preload methods; each method reads its inputs fresh
     * from MMKV, ConfigManager and the system clock on every call.
     */
    public static final class Companion {

        /**
         * The marker argument is never read; the field above passes null for it.
         */
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Requests five express placements unconditionally, three more express placements gated by
         * config flags, plus one splash and one reward-video placement. It uses the same placement
         * names as showSplashAds, but calls the static forms that take the manager instance
         * explicitly and pass no activity.
         */
        public final void preloadAds() {
            String userSegment;
            // 按首次启动时间划分新、中、老用户
            long firstLaunchTime = MMKV.mmkvWithID("WalkerPalInterProcessKV", 2).getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis());
            // These two day counts, together with firstLaunchTime, fix the segment.
            // firstLaunchTime is read with the current time as its default, so when the
            // first-launch key has never been written the elapsed time is about zero and the user
            // counts as NewUser. The defaults passed to getInt are 7 and 14.
            int newUserDays = app.config.ConfigManager.INSTANCE.getInt("new_user_days_count", 7);
            int middleUserDays = app.config.ConfigManager.INSTANCE.getInt("middle_user_days_count", 14);
            // Elapsed milliseconds are compared with StringUtils.multiply(days, 24, 60, 60) times
            // 1000. If multiply returns the product of its arguments, the default 7 days gives
            // 604,800 seconds. A user first seen 3 days ago (259,200,000 ms) is then under the
            // 604,800,000 ms cutoff.
            if (System.currentTimeMillis() - firstLaunchTime <= StringUtils.multiply(newUserDays, 24, 60, 60) * 1000L) {
                // The test uses <=, so a user exactly at the cutoff still counts as new. A
                // first-launch time later than now, as after a clock change, gives a negative
                // elapsed time and also lands here.
                userSegment = "NewUser";
            } else if (System.currentTimeMillis() - firstLaunchTime <= StringUtils.multiply(middleUserDays, 24, 60, 60) * 1000L) {
                // Reached only after the new-user test failed, so MiddleUser covers elapsed times
                // above the new cutoff up to and including the middle cutoff. With multiply
                // behaving as a product, setting middle_user_days_count at or below
                // new_user_days_count means this branch is never chosen.
                userSegment = "MiddleUser";
            } else {
                // Everything past the middle cutoff. With the default 14 days and the same product
                // reading, that is more than 1,209,600,000 ms after first launch.
                userSegment = "OldUser";
            }
            // The segment string is dispatched by its hashCode, and each case then confirms with
            // equals, so a branch runs only when userSegment matches its literal exactly. The NEW,
            // OLD or MIDDLE suffix on every placement name must match the branch it sits in.
            switch (userSegment.hashCode()) {
                case -785067669:
                    if (userSegment.equals("NewUser")) {
                        // The same trailing null and 2 are passed on every preloadAd2, preloadAd5$default
                        // and preloadAd$default call in this method. Keep them identical when adding a
                        // placement.
                        ExpressAdManager.preloadAd2(ExpressAdManager.INSTANCE, "AD_PLACEMENT_RANDOM_COINS_NEW", null, 2);
                        ExpressAdManager.preloadAd2(ExpressAdManager.INSTANCE, "AD_PLACEMENT_GET_COINS_NEW", null, 2);
                        ExpressAdManager.preloadAd2(ExpressAdManager.INSTANCE, "AD_PLACEMENT_CHECK_IN_NEW", null, 2);
                        ExpressAdManager.preloadAd2(ExpressAdManager.INSTANCE, "AD_PLACEMENT_TIGER_NEW", null, 2);
                        ExpressAdManager.preloadAd2(ExpressAdManager.INSTANCE, "AD_PLACEMENT_RACE_PAGE_NEW", null, 2);
                        // The home, record and me page placements are preloaded only when their
                        // flag reads exactly 1. The default passed is 1, and any other value, such
                        // as 0 or 2, skips that placement. Each flag is read separately on every
                        // call.
                        if (app.config.ConfigManager.INSTANCE.getInt("home_ad_enable", 1) == 1) {
                            ExpressAdManager.preloadAd2(ExpressAdManager.INSTANCE, "AD_PLACEMENT_HOME_PAGE_NEW", null, 2);
                        }
                        if (app.config.ConfigManager.INSTANCE.getInt("record_ad_enable", 1) == 1) {
                            ExpressAdManager.preloadAd2(ExpressAdManager.INSTANCE, "AD_PLACEMENT_RECORD_PAGE_NEW", null, 2);
                        }
                        if (app.config.ConfigManager.INSTANCE.getInt("my_ad_enable", 1) == 1) {
                            ExpressAdManager.preloadAd2(ExpressAdManager.INSTANCE, "AD_PLACEMENT_ME_PAGE_NEW", null, 2);
                        }
                        // Splash and reward-video placements are requested for every segment,
                        // whatever the page flags say.
                        SplashAdManager.preloadAd5$default(SplashAdManager.INSTANCE, "AD_PLACEMENT_SPLASH_NEW", null, 2);
                        RewardVideoAdManager.preloadAd$default(RewardVideoAdManager.INSTANCE, "AD_PLACEMENT_REWARD_VIDEO_NEW", null, 2);
                        return;
                    }
                    return;
                // The OldUser branch mirrors the NewUser branch with the _OLD suffix. Keep all
                // three branches in step when a placement or flag is added.
                case 285293170:
                    if (userSegment.equals("OldUser")) {
                        ExpressAdManager.preloadAd2(ExpressAdManager.INSTANCE, "AD_PLACEMENT_RANDOM_COINS_OLD", null, 2);
                        ExpressAdManager.preloadAd2(ExpressAdManager.INSTANCE, "AD_PLACEMENT_GET_COINS_OLD", null, 2);
                        ExpressAdManager.preloadAd2(ExpressAdManager.INSTANCE, "AD_PLACEMENT_CHECK_IN_OLD", null, 2);
                        ExpressAdManager.preloadAd2(ExpressAdManager.INSTANCE, "AD_PLACEMENT_TIGER_OLD", null, 2);
                        ExpressAdManager.preloadAd2(ExpressAdManager.INSTANCE, "AD_PLACEMENT_RACE_PAGE_OLD", null, 2);
                        if (app.config.ConfigManager.INSTANCE.getInt("home_ad_enable", 1) == 1) {
                            ExpressAdManager.preloadAd2(ExpressAdManager.INSTANCE, "AD_PLACEMENT_HOME_PAGE_OLD", null, 2);
                        }
                        if (app.config.ConfigManager.INSTANCE.getInt("record_ad_enable", 1) == 1) {
                            ExpressAdManager.preloadAd2(ExpressAdManager.INSTANCE, "AD_PLACEMENT_RECORD_PAGE_OLD", null, 2);
                        }
                        if (app.config.ConfigManager.INSTANCE.getInt("my_ad_enable", 1) == 1) {
                            ExpressAdManager.preloadAd2(ExpressAdManager.INSTANCE, "AD_PLACEMENT_ME_PAGE_OLD", null, 2);
                        }
                        SplashAdManager.preloadAd5$default(SplashAdManager.INSTANCE, "AD_PLACEMENT_SPLASH_OLD", null, 2);
                        RewardVideoAdManager.preloadAd$default(RewardVideoAdManager.INSTANCE, "AD_PLACEMENT_REWARD_VIDEO_OLD", null, 2);
                        return;
                    }
                    return;
                // The MiddleUser branch requests the same placements under the same flags, with
                // the _MIDDLE suffix.
                case 1175470880:
                    if (userSegment.equals("MiddleUser")) {
                        ExpressAdManager.preloadAd2(ExpressAdManager.INSTANCE, "AD_PLACEMENT_RANDOM_COINS_MIDDLE", null, 2);
                        ExpressAdManager.preloadAd2(ExpressAdManager.INSTANCE, "AD_PLACEMENT_GET_COINS_MIDDLE", null, 2);
                        ExpressAdManager.preloadAd2(ExpressAdManager.INSTANCE, "AD_PLACEMENT_CHECK_IN_MIDDLE", null, 2);
                        ExpressAdManager.preloadAd2(ExpressAdManager.INSTANCE, "AD_PLACEMENT_TIGER_MIDDLE", null, 2);
                        ExpressAdManager.preloadAd2(ExpressAdManager.INSTANCE, "AD_PLACEMENT_RACE_PAGE_MIDDLE", null, 2);
                        if (app.config.ConfigManager.INSTANCE.getInt("home_ad_enable", 1) == 1) {
                            ExpressAdManager.preloadAd2(ExpressAdManager.INSTANCE, "AD_PLACEMENT_HOME_PAGE_MIDDLE", null, 2);
                        }
                        if (app.config.ConfigManager.INSTANCE.getInt("record_ad_enable", 1) == 1) {
                            ExpressAdManager.preloadAd2(ExpressAdManager.INSTANCE, "AD_PLACEMENT_RECORD_PAGE_MIDDLE", null, 2);
                        }
                        if (app.config.ConfigManager.INSTANCE.getInt("my_ad_enable", 1) == 1) {
                            ExpressAdManager.preloadAd2(ExpressAdManager.INSTANCE, "AD_PLACEMENT_ME_PAGE_MIDDLE", null, 2);
                        }
                        SplashAdManager.preloadAd5$default(SplashAdManager.INSTANCE, "AD_PLACEMENT_SPLASH_MIDDLE", null, 2);
                        RewardVideoAdManager.preloadAd$default(RewardVideoAdManager.INSTANCE, "AD_PLACEMENT_REWARD_VIDEO_MIDDLE", null, 2);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }

        /**
         * Issues only preload calls, with the same placement names and flags as preloadAds. Here
         * each manager receives splashActivity through its instance method instead of null.
         * Nothing in this method displays an ad directly.
         */
        public final void showSplashAds(SplashActivity splashActivity) {
            String userSegment;
            // Kotlin's checkNotNullParameter throws a NullPointerException naming the activity
            // parameter when it is null. A null caller therefore fails before MMKV or
            // ConfigManager is touched, and no placement is requested.
            if (splashActivity == null) {
                Intrinsics.checkNotNullParameter(splashActivity, "activity");
                throw null;
            }
            // 按首次启动时间划分新、中、老用户
            long firstLaunchTime = MMKV.mmkvWithID("WalkerPalInterProcessKV", 2).getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis());
            // Segment selection matches preloadAds, including thresholds, defaults and <=
            // boundaries. A change to the rule must be made in all four methods, or they will
            // disagree about a user's segment.
            int newUserDays = app.config.ConfigManager.INSTANCE.getInt("new_user_days_count", 7);
            int middleUserDays = app.config.ConfigManager.INSTANCE.getInt("middle_user_days_count", 14);
            if (System.currentTimeMillis() - firstLaunchTime <= StringUtils.multiply(newUserDays, 24, 60, 60) * 1000L) {
                userSegment = "NewUser";
            } else if (System.currentTimeMillis() - firstLaunchTime <= StringUtils.multiply(middleUserDays, 24, 60, 60) * 1000L) {
                userSegment = "MiddleUser";
            } else {
                userSegment = "OldUser";
            }
            switch (userSegment.hashCode()) {
                case -785067669:
                    if (userSegment.equals("NewUser")) {
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_RANDOM_COINS_NEW", splashActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_GET_COINS_NEW", splashActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_CHECK_IN_NEW", splashActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_TIGER_NEW", splashActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_RACE_PAGE_NEW", splashActivity);
                        if (app.config.ConfigManager.INSTANCE.getInt("home_ad_enable", 1) == 1) {
                            ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_HOME_PAGE_NEW", splashActivity);
                        }
                        if (app.config.ConfigManager.INSTANCE.getInt("record_ad_enable", 1) == 1) {
                            ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_RECORD_PAGE_NEW", splashActivity);
                        }
                        if (app.config.ConfigManager.INSTANCE.getInt("my_ad_enable", 1) == 1) {
                            ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_ME_PAGE_NEW", splashActivity);
                        }
                        // Splash and reward-video go through preloadAd5 and preloadAd with the
                        // activity. These are the counterparts of the $default static calls in
                        // preloadAds.
                        SplashAdManager.INSTANCE.preloadAd5("AD_PLACEMENT_SPLASH_NEW", splashActivity);
                        RewardVideoAdManager.INSTANCE.preloadAd("AD_PLACEMENT_REWARD_VIDEO_NEW", splashActivity);
                        return;
                    }
                    return;
                case 285293170:
                    if (userSegment.equals("OldUser")) {
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_RANDOM_COINS_OLD", splashActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_GET_COINS_OLD", splashActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_CHECK_IN_OLD", splashActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_TIGER_OLD", splashActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_RACE_PAGE_OLD", splashActivity);
                        if (app.config.ConfigManager.INSTANCE.getInt("home_ad_enable", 1) == 1) {
                            ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_HOME_PAGE_OLD", splashActivity);
                        }
                        if (app.config.ConfigManager.INSTANCE.getInt("record_ad_enable", 1) == 1) {
                            ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_RECORD_PAGE_OLD", splashActivity);
                        }
                        if (app.config.ConfigManager.INSTANCE.getInt("my_ad_enable", 1) == 1) {
                            ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_ME_PAGE_OLD", splashActivity);
                        }
                        SplashAdManager.INSTANCE.preloadAd5("AD_PLACEMENT_SPLASH_OLD", splashActivity);
                        RewardVideoAdManager.INSTANCE.preloadAd("AD_PLACEMENT_REWARD_VIDEO_OLD", splashActivity);
                        return;
                    }
                    return;
                case 1175470880:
                    if (userSegment.equals("MiddleUser")) {
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_RANDOM_COINS_MIDDLE", splashActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_GET_COINS_MIDDLE", splashActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_CHECK_IN_MIDDLE", splashActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_TIGER_MIDDLE", splashActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_RACE_PAGE_MIDDLE", splashActivity);
                        if (app.config.ConfigManager.INSTANCE.getInt("home_ad_enable", 1) == 1) {
                            ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_HOME_PAGE_MIDDLE", splashActivity);
                        }
                        if (app.config.ConfigManager.INSTANCE.getInt("record_ad_enable", 1) == 1) {
                            ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_RECORD_PAGE_MIDDLE", splashActivity);
                        }
                        if (app.config.ConfigManager.INSTANCE.getInt("my_ad_enable", 1) == 1) {
                            ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_ME_PAGE_MIDDLE", splashActivity);
                        }
                        SplashAdManager.INSTANCE.preloadAd5("AD_PLACEMENT_SPLASH_MIDDLE", splashActivity);
                        RewardVideoAdManager.INSTANCE.preloadAd("AD_PLACEMENT_REWARD_VIDEO_MIDDLE", splashActivity);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }

        /**
         * Requests the fullest set of placements. On top of what showSplashAds requests, it adds
         * two express placements (TIGER_PAGE and 100YUAN_PAGE) and two interstitial placements
         * gated by homeback_ad_enable and donepage_ad_enable. Within each branch the order is
         * express, then splash, then reward video, then interstitials.
         */
        public final void showMainAds(MainActivity mainActivity) {
            String userSegment;
            // Same null guard as showSplashAds, applied to mainActivity.
            if (mainActivity == null) {
                Intrinsics.checkNotNullParameter(mainActivity, "activity");
                throw null;
            }
            // 按首次启动时间划分新、中、老用户
            long firstLaunchTime = MMKV.mmkvWithID("WalkerPalInterProcessKV", 2).getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis());
            int newUserDays = app.config.ConfigManager.INSTANCE.getInt("new_user_days_count", 7);
            int middleUserDays = app.config.ConfigManager.INSTANCE.getInt("middle_user_days_count", 14);
            if (System.currentTimeMillis() - firstLaunchTime <= StringUtils.multiply(newUserDays, 24, 60, 60) * 1000L) {
                userSegment = "NewUser";
            } else if (System.currentTimeMillis() - firstLaunchTime <= StringUtils.multiply(middleUserDays, 24, 60, 60) * 1000L) {
                userSegment = "MiddleUser";
            } else {
                userSegment = "OldUser";
            }
            // Same three-way dispatch. Each branch below makes ten express calls, three of them
            // flag-gated.
            switch (userSegment.hashCode()) {
                case -785067669:
                    if (userSegment.equals("NewUser")) {
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_RANDOM_COINS_NEW", mainActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_GET_COINS_NEW", mainActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_CHECK_IN_NEW", mainActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_TIGER_NEW", mainActivity);
                        // TIGER_PAGE sits next to TIGER here. Like 100YUAN_PAGE below, it is
                        // requested only from this method, not from preloadAds or showSplashAds.
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_TIGER_PAGE_NEW", mainActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_RACE_PAGE_NEW", mainActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_100YUAN_PAGE_NEW", mainActivity);
                        if (app.config.ConfigManager.INSTANCE.getInt("home_ad_enable", 1) == 1) {
                            ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_HOME_PAGE_NEW", mainActivity);
                        }
                        if (app.config.ConfigManager.INSTANCE.getInt("record_ad_enable", 1) == 1) {
                            ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_RECORD_PAGE_NEW", mainActivity);
                        }
                        if (app.config.ConfigManager.INSTANCE.getInt("my_ad_enable", 1) == 1) {
                            ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_ME_PAGE_NEW", mainActivity);
                        }
                        SplashAdManager.INSTANCE.preloadAd5("AD_PLACEMENT_SPLASH_NEW", mainActivity);
                        RewardVideoAdManager.INSTANCE.preloadAd("AD_PLACEMENT_REWARD_VIDEO_NEW", mainActivity);
                        // Interstitials come last, and each has its own flag. With both flags at 1
                        // a new user gets two interstitial requests; with homeback_ad_enable at 0,
                        // only the done-page one is made.
                        if (app.config.ConfigManager.INSTANCE.getInt("homeback_ad_enable", 1) == 1) {
                            InterstitialAdManager.INSTANCE.preloadAd3("AD_PLACEMENT_HOME_BACK_NEW", mainActivity);
                        }
                        if (app.config.ConfigManager.INSTANCE.getInt("donepage_ad_enable", 1) == 1) {
                            InterstitialAdManager.INSTANCE.preloadAd3("AD_PLACEMENT_DONE_PAGE_NEW", mainActivity);
                            return;
                        }
                        return;
                    }
                    return;
                case 285293170:
                    if (userSegment.equals("OldUser")) {
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_RANDOM_COINS_OLD", mainActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_GET_COINS_OLD", mainActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_CHECK_IN_OLD", mainActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_TIGER_OLD", mainActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_TIGER_PAGE_OLD", mainActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_RACE_PAGE_OLD", mainActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_100YUAN_PAGE_OLD", mainActivity);
                        if (app.config.ConfigManager.INSTANCE.getInt("home_ad_enable", 1) == 1) {
                            ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_HOME_PAGE_OLD", mainActivity);
                        }
                        if (app.config.ConfigManager.INSTANCE.getInt("record_ad_enable", 1) == 1) {
                            ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_RECORD_PAGE_OLD", mainActivity);
                        }
                        if (app.config.ConfigManager.INSTANCE.getInt("my_ad_enable", 1) == 1) {
                            ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_ME_PAGE_OLD", mainActivity);
                        }
                        SplashAdManager.INSTANCE.preloadAd5("AD_PLACEMENT_SPLASH_OLD", mainActivity);
                        RewardVideoAdManager.INSTANCE.preloadAd("AD_PLACEMENT_REWARD_VIDEO_OLD", mainActivity);
                        if (app.config.ConfigManager.INSTANCE.getInt("homeback_ad_enable", 1) == 1) {
                            InterstitialAdManager.INSTANCE.preloadAd3("AD_PLACEMENT_HOME_BACK_OLD", mainActivity);
                        }
                        if (app.config.ConfigManager.INSTANCE.getInt("donepage_ad_enable", 1) == 1) {
                            InterstitialAdManager.INSTANCE.preloadAd3("AD_PLACEMENT_DONE_PAGE_OLD", mainActivity);
                            return;
                        }
                        return;
                    }
                    return;
                case 1175470880:
                    if (userSegment.equals("MiddleUser")) {
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_RANDOM_COINS_MIDDLE", mainActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_GET_COINS_MIDDLE", mainActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_CHECK_IN_MIDDLE", mainActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_TIGER_MIDDLE", mainActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_TIGER_PAGE_MIDDLE", mainActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_RACE_PAGE_MIDDLE", mainActivity);
                        ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_100YUAN_PAGE_MIDDLE", mainActivity);
                        if (app.config.ConfigManager.INSTANCE.getInt("home_ad_enable", 1) == 1) {
                            ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_HOME_PAGE_MIDDLE", mainActivity);
                        }
                        if (app.config.ConfigManager.INSTANCE.getInt("record_ad_enable", 1) == 1) {
                            ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_RECORD_PAGE_MIDDLE", mainActivity);
                        }
                        if (app.config.ConfigManager.INSTANCE.getInt("my_ad_enable", 1) == 1) {
                            ExpressAdManager.INSTANCE.preloadAd2("AD_PLACEMENT_ME_PAGE_MIDDLE", mainActivity);
                        }
                        SplashAdManager.INSTANCE.preloadAd5("AD_PLACEMENT_SPLASH_MIDDLE", mainActivity);
                        RewardVideoAdManager.INSTANCE.preloadAd("AD_PLACEMENT_REWARD_VIDEO_MIDDLE", mainActivity);
                        if (app.config.ConfigManager.INSTANCE.getInt("homeback_ad_enable", 1) == 1) {
                            // Middle users get the same interstitial pair with the _MIDDLE suffix,
                            // under the same two flags.
                            InterstitialAdManager.INSTANCE.preloadAd3("AD_PLACEMENT_HOME_BACK_MIDDLE", mainActivity);
                        }
                        if (app.config.ConfigManager.INSTANCE.getInt("donepage_ad_enable", 1) == 1) {
                            InterstitialAdManager.INSTANCE.preloadAd3("AD_PLACEMENT_DONE_PAGE_MIDDLE", mainActivity);
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }

        /**
         * Requests only the splash placement and, when donepage_ad_enable is 1, the done-page
         * interstitial for the current segment. It makes no express or reward-video requests, and
         * like the other methods it only preloads.
         */
        public final void showDonePageAds(MainActivity mainActivity) {
            String userSegment;
            // A null mainActivity throws here, before the segment is computed.
            if (mainActivity == null) {
                Intrinsics.checkNotNullParameter(mainActivity, "activity");
                throw null;
            }
            // 按首次启动时间划分新、中、老用户
            long firstLaunchTime = MMKV.mmkvWithID("WalkerPalInterProcessKV", 2).getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis());
            // The segment is recomputed rather than remembered. A user who crosses a day threshold
            // between showMainAds and this call gets the next segment's placements here.
            int newUserDays = app.config.ConfigManager.INSTANCE.getInt("new_user_days_count", 7);
            int middleUserDays = app.config.ConfigManager.INSTANCE.getInt("middle_user_days_count", 14);
            if (System.currentTimeMillis() - firstLaunchTime <= StringUtils.multiply(newUserDays, 24, 60, 60) * 1000L) {
                userSegment = "NewUser";
            } else if (System.currentTimeMillis() - firstLaunchTime <= StringUtils.multiply(middleUserDays, 24, 60, 60) * 1000L) {
                userSegment = "MiddleUser";
            } else {
                userSegment = "OldUser";
            }
            switch (userSegment.hashCode()) {
                case -785067669:
                    if (userSegment.equals("NewUser")) {
                        // Splash is requested before the interstitial flag is checked, so it is
                        // preloaded even when donepage_ad_enable turns the interstitial off.
                        SplashAdManager.INSTANCE.preloadAd5("AD_PLACEMENT_SPLASH_NEW", mainActivity);
                        if (app.config.ConfigManager.INSTANCE.getInt("donepage_ad_enable", 1) == 1) {
                            InterstitialAdManager.INSTANCE.preloadAd3("AD_PLACEMENT_DONE_PAGE_NEW", mainActivity);
                            return;
                        }
                        return;
                    }
                    return;
                case 285293170:
                    if (userSegment.equals("OldUser")) {
                        SplashAdManager.INSTANCE.preloadAd5("AD_PLACEMENT_SPLASH_OLD", mainActivity);
                        if (app.config.ConfigManager.INSTANCE.getInt("donepage_ad_enable", 1) == 1) {
                            InterstitialAdManager.INSTANCE.preloadAd3("AD_PLACEMENT_DONE_PAGE_OLD", mainActivity);
                            return;
                        }
                        return;
                    }
                    return;
                case 1175470880:
                    if (userSegment.equals("MiddleUser")) {
                        SplashAdManager.INSTANCE.preloadAd5("AD_PLACEMENT_SPLASH_MIDDLE", mainActivity);
                        // Middle-user done-page interstitial. As in the other branches, a flag
                        // value other than 1 leaves only the splash request made above.
                        if (app.config.ConfigManager.INSTANCE.getInt("donepage_ad_enable", 1) == 1) {
                            InterstitialAdManager.INSTANCE.preloadAd3("AD_PLACEMENT_DONE_PAGE_MIDDLE", mainActivity);
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
