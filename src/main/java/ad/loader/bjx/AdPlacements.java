/*
 * Resolves each ad placement key to an ad unit id and a priority, with both values taken from
 * remote configuration when present and from built-in literals otherwise. The id map is built
 * once, in the static initializer, so it keeps whatever AdConfigLoader.adConfig held when the
 * class was first initialized; later config changes never reach it. Priorities are looked up
 * through ConfigManager on every getPriority call instead, so they follow the current config. A
 * placement key is only fully usable when it appears both as a map key and as a switch case in
 * getPriority; the two lists are kept in step by hand. initSdk starts the SDK through
 * AppInitializer with the caller's Application.
 */
package ad.loader.bjx;

import kotlin.collections.MapsKt;

import android.app.Application;

import app.ads.interstitial2.AppInitializer;
import app.config.AdConfigLoader;
import app.config.ConfigManager;

import java.util.Map;

/** 广告位id */
public final class AdPlacements {
    /**
     * Shared instance through which getPriority, initSdk and getPlacementIds are reached; none of
     * them reads or writes per-instance state, so every instance behaves the same.
     */
    public static final AdPlacements INSTANCE = new AdPlacements();
    /**
     * Holds 33 entries, 11 placement families with NEW, MIDDLE and OLD variants each; in every
     * family the NEW and MIDDLE defaults are the same id while OLD has its own, though remote
     * config can still set all three separately.
     */
    public static final Map<String, String> placementIds;

    // 优先使用远程配置中的广告位id，未配置时使用内置默认值
    static {
        // For each entry adConfig is null-checked again; when it is null the literal is used
        // directly, otherwise optString is asked for the config key with that same literal as the
        // fallback. The config key names do not follow the map keys mechanically, for example
        // AD_PLACEMENT_ME_PAGE_OLD reads "bjx_my_old_id", AD_PLACEMENT_REWARD_VIDEO_NEW reads
        // "bjx_reward_new_id" and AD_PLACEMENT_GET_COINS_MIDDLE reads "bjx_getcoin_middle_id", so
        // a new entry needs its config key checked by hand.
        placementIds = MapsKt.mapOf(

                new kotlin.Pair<>(
                        "AD_PLACEMENT_CHECK_IN_NEW",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_checkin_new_id", "18042_95723")
                                : "18042_95723"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_CHECK_IN_MIDDLE",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_checkin_middle_id", "18042_95723")
                                : "18042_95723"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_CHECK_IN_OLD",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_checkin_old_id", "18042_37105")
                                : "18042_37105"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_GET_COINS_NEW",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_getcoin_new_id", "18042_12279")
                                : "18042_12279"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_GET_COINS_MIDDLE",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_getcoin_middle_id", "18042_12279")
                                : "18042_12279"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_GET_COINS_OLD",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_getcoin_old_id", "18042_11542")
                                : "18042_11542"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_REWARD_VIDEO_NEW",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_reward_new_id", "18042_48245")
                                : "18042_48245"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_REWARD_VIDEO_MIDDLE",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_reward_middle_id", "18042_48245")
                                : "18042_48245"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_REWARD_VIDEO_OLD",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_reward_old_id", "18042_61916")
                                : "18042_61916"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_HOME_PAGE_NEW",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_home_new_id", "18042_30657")
                                : "18042_30657"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_HOME_PAGE_MIDDLE",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_home_middle_id", "18042_30657")
                                : "18042_30657"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_HOME_PAGE_OLD",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_home_old_id", "18042_86506")
                                : "18042_86506"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_RECORD_PAGE_NEW",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_record_new_id", "18042_12227")
                                : "18042_12227"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_RECORD_PAGE_MIDDLE",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_record_middle_id", "18042_12227")
                                : "18042_12227"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_RECORD_PAGE_OLD",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_record_old_id", "18042_72955")
                                : "18042_72955"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_ME_PAGE_NEW",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_my_new_id", "18042_62704")
                                : "18042_62704"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_ME_PAGE_MIDDLE",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_my_middle_id", "18042_62704")
                                : "18042_62704"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_ME_PAGE_OLD",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_my_old_id", "18042_84228")
                                : "18042_84228"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_RANDOM_COINS_NEW",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_randomcoin_new_id", "18042_69046")
                                : "18042_69046"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_RANDOM_COINS_MIDDLE",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_randomcoin_middle_id", "18042_69046")
                                : "18042_69046"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_RANDOM_COINS_OLD",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_randomcoin_old_id", "18042_44793")
                                : "18042_44793"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_TIGER_NEW",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_tiger_new_id", "18042_39381")
                                : "18042_39381"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_TIGER_MIDDLE",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_tiger_middle_id", "18042_39381")
                                : "18042_39381"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_TIGER_OLD",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_tiger_old_id", "18042_53400")
                                : "18042_53400"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_RACE_PAGE_NEW",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_racepage_new_id", "18042_61041")
                                : "18042_61041"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_RACE_PAGE_MIDDLE",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_racepage_middle_id", "18042_61041")
                                : "18042_61041"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_RACE_PAGE_OLD",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_racepage_old_id", "18042_72054")
                                : "18042_72054"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_TIGER_PAGE_NEW",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_tigerpage_new_id", "18042_58110")
                                : "18042_58110"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_TIGER_PAGE_MIDDLE",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_tigerpage_middle_id", "18042_58110")
                                : "18042_58110"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_TIGER_PAGE_OLD",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_tigerpage_old_id", "18042_48525")
                                : "18042_48525"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_100YUAN_PAGE_NEW",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_100yuanpage_new_id", "18042_54244")
                                : "18042_54244"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_100YUAN_PAGE_MIDDLE",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_100yuanpage_middle_id", "18042_54244")
                                : "18042_54244"),

                new kotlin.Pair<>(
                        "AD_PLACEMENT_100YUAN_PAGE_OLD",
                        AdConfigLoader.adConfig != null
                                ? AdConfigLoader.adConfig.optString(
                                        "bjx_100yuanpage_old_id", "18042_85640")
                                : "18042_85640")
                );
    }

    // 未知广告位的优先级为0，其余读取配置，默认70
    public final int getPriority(String adPlacement) {
        // Kotlin-style non-null contract: throwNpe throws a NullPointerException naming the
        // parameter, so the throw null after it is never reached and only ends the branch for the
        // compiler.
        if (adPlacement == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe("adPlacement");
            throw null;
        }

        // A Java string switch matches on exact, case-sensitive equality, and every case returns
        // at once, so there is no fall-through between cases. Priority keys follow the pattern
        // "bjx_<page>_ad_priority_<tier>", with the tier last, unlike the id keys where it comes
        // before "_id". Example: "AD_PLACEMENT_CHECK_IN_OLD" reads "bjx_checkin_ad_priority_old"
        // and returns 70 when that key is not configured.
        switch (adPlacement) {
            case "AD_PLACEMENT_CHECK_IN_NEW":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_checkin_ad_priority_new", 70
                );

            case "AD_PLACEMENT_CHECK_IN_MIDDLE":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_checkin_ad_priority_middle", 70
                );

            case "AD_PLACEMENT_CHECK_IN_OLD":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_checkin_ad_priority_old", 70
                );

            // The page segment here is "getcoin", matching the id key "bjx_getcoin_..." used in
            // the map.
            case "AD_PLACEMENT_GET_COINS_NEW":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_getcoin_ad_priority_new", 70
                );

            case "AD_PLACEMENT_GET_COINS_MIDDLE":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_getcoin_ad_priority_middle", 70
                );

            case "AD_PLACEMENT_GET_COINS_OLD":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_getcoin_ad_priority_old", 70
                );

            // The reward video priority keys use the segment "video", while the matching id keys
            // in placementIds use "reward"; a rename must keep both spellings apart.
            case "AD_PLACEMENT_REWARD_VIDEO_NEW":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_video_ad_priority_new", 70
                );

            case "AD_PLACEMENT_REWARD_VIDEO_MIDDLE":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_video_ad_priority_middle", 70
                );

            case "AD_PLACEMENT_REWARD_VIDEO_OLD":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_video_ad_priority_old", 70
                );

            case "AD_PLACEMENT_HOME_PAGE_NEW":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_home_ad_priority_new", 70
                );

            case "AD_PLACEMENT_HOME_PAGE_MIDDLE":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_home_ad_priority_middle", 70
                );

            case "AD_PLACEMENT_HOME_PAGE_OLD":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_home_ad_priority_old", 70
                );

            case "AD_PLACEMENT_RECORD_PAGE_NEW":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_record_ad_priority_new", 70
                );

            case "AD_PLACEMENT_RECORD_PAGE_MIDDLE":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_record_ad_priority_middle", 70
                );

            case "AD_PLACEMENT_RECORD_PAGE_OLD":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_record_ad_priority_old", 70
                );

            // The ME_PAGE cases read keys with the segment "my", the same segment as their id
            // keys.
            case "AD_PLACEMENT_ME_PAGE_NEW":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_my_ad_priority_new", 70
                );

            case "AD_PLACEMENT_ME_PAGE_MIDDLE":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_my_ad_priority_middle", 70
                );

            case "AD_PLACEMENT_ME_PAGE_OLD":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_my_ad_priority_old", 70
                );

            case "AD_PLACEMENT_RANDOM_COINS_NEW":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_randomcoin_ad_priority_new", 70
                );

            case "AD_PLACEMENT_RANDOM_COINS_MIDDLE":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_randomcoin_ad_priority_middle", 70
                );

            case "AD_PLACEMENT_RANDOM_COINS_OLD":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_randomcoin_ad_priority_old", 70
                );

            // The TIGER and TIGER_PAGE cases read separate keys, "bjx_tiger_..." and
            // "bjx_tigerpage_...", so they can be tuned apart.
            case "AD_PLACEMENT_TIGER_NEW":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_tiger_ad_priority_new", 70
                );

            case "AD_PLACEMENT_TIGER_MIDDLE":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_tiger_ad_priority_middle", 70
                );

            case "AD_PLACEMENT_TIGER_OLD":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_tiger_ad_priority_old", 70
                );

            case "AD_PLACEMENT_RACE_PAGE_NEW":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_racepage_ad_priority_new", 70
                );

            case "AD_PLACEMENT_RACE_PAGE_MIDDLE":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_racepage_ad_priority_middle", 70
                );

            case "AD_PLACEMENT_RACE_PAGE_OLD":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_racepage_ad_priority_old", 70
                );

            case "AD_PLACEMENT_TIGER_PAGE_NEW":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_tigerpage_ad_priority_new", 70
                );

            case "AD_PLACEMENT_TIGER_PAGE_MIDDLE":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_tigerpage_ad_priority_middle", 70
                );

            case "AD_PLACEMENT_TIGER_PAGE_OLD":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_tigerpage_ad_priority_old", 70
                );

            case "AD_PLACEMENT_100YUAN_PAGE_NEW":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_100yuanpage_ad_priority_new", 70
                );

            case "AD_PLACEMENT_100YUAN_PAGE_MIDDLE":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_100yuanpage_ad_priority_middle", 70
                );

            case "AD_PLACEMENT_100YUAN_PAGE_OLD":
                return ConfigManager.INSTANCE.getInt(
                        "bjx_100yuanpage_ad_priority_old", 70
                );

            // Any key with a map entry but no case here, or a key that differs only in case, still
            // gets an id from placementIds yet a priority of 0. That is below the default of 70
            // every listed placement falls back to when its key is not configured.
            default:
                return 0;
        }
    }

    /**
     * Same non-null contract as getPriority: a null application throws before the SDK is touched.
     */
    public final void initSdk(Application application) {
        if (application == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe("application");
            throw null;
        }

        // The second and third arguments are fixed literals, so every call initializes with the
        // same values whatever the remote config holds; this method returns nothing and does not
        // report the outcome of the init.
        AppInitializer.getInstance().init(application, "YOUR_APP_KEY", "test");
    }

    /**
     * Returns the same map object that the static initializer built, not a copy; the field is
     * public static as well, so callers can also read it directly.
     */
    public final Map<String, String> getPlacementIds() {
        return placementIds;
    }
}
