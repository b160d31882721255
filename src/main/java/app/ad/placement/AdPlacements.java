/*
 * Resolves the ad unit id and the priority for each named ad placement, taking values from remote
 * configuration where present and hard-coded fallbacks otherwise. Ids are looked up once, during
 * class initialization, by passing each config key and default through placementId into the static
 * placementIds map. AdConfigLoader.adConfig must therefore be populated before anything first
 * touches this class, or the defaults stay in place for the rest of the process. Priorities are
 * resolved separately in getPriority, which maps the same placement names to priority keys and
 * asks ConfigManager on each call. The placement name strings are the shared vocabulary between
 * the map keys and the switch cases, so the two must be kept in step.
 */
package app.ad.placement;

import app.config.AdConfigLoader;
import app.config.ConfigManager;
import kotlin.collections.MapsKt;

import java.util.Map;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 读取配置管理广告(优先级、广告位id)
 */
public final class AdPlacements {
    /**
     * Single shared instance. It is created before placementIds is assigned, which does no harm
     * because the implicit constructor does no work and getPlacementIds only reads the field when
     * it is called.
     */
    public static final AdPlacements INSTANCE = new AdPlacements();

    /**
     * Maps each placement name to its ad unit id and is built once in the static block below. Each
     * area appears in three variants (NEW, MIDDLE, OLD), and each variant has its own config key.
     * Because the field is static final and filled at class load, later changes to the loaded ad
     * config are not reflected in it.
     */
    public static final Map<String, String> placementIds;

    static {
        ConfigManager configManager = ConfigManager.INSTANCE;
        configManager.getInt("1.0.0_qq_ad_enable", 1);

        // mapOf keeps the entries in the order listed. Every key here also needs a matching case
        // in getPriority, otherwise that placement gets an id but a priority of 0. Example:
        // AD_PLACEMENT_TIGER_OLD is looked up under qq_tiger_old_id and falls back to
        // YOUR_QQ_TIGER_OLD_ID when that key is absent from the config.
        placementIds = MapsKt.mapOf(
                new Pair<>("AD_PLACEMENT_SPLASH_NEW", placementId("qq_splash_new_id", "YOUR_QQ_SPLASH_NEW_ID")),
                new Pair<>("AD_PLACEMENT_SPLASH_MIDDLE", placementId("qq_splash_middle_id", "YOUR_QQ_SPLASH_MIDDLE_ID")),
                new Pair<>("AD_PLACEMENT_SPLASH_OLD", placementId("qq_splash_old_id", "YOUR_QQ_SPLASH_OLD_ID")),
                new Pair<>("AD_PLACEMENT_CHECK_IN_NEW", placementId("qq_checkin_new_id", "YOUR_QQ_CHECKIN_NEW_ID")),
                new Pair<>("AD_PLACEMENT_CHECK_IN_MIDDLE", placementId("qq_checkin_middle_id", "YOUR_QQ_CHECKIN_MIDDLE_ID")),
                new Pair<>("AD_PLACEMENT_CHECK_IN_OLD", placementId("qq_checkin_old_id", "YOUR_QQ_CHECKIN_OLD_ID")),
                new Pair<>("AD_PLACEMENT_GET_COINS_NEW", placementId("qq_getcoin_new_id", "YOUR_QQ_GETCOIN_NEW_ID")),
                new Pair<>("AD_PLACEMENT_GET_COINS_MIDDLE", placementId("qq_getcoin_middle_id", "YOUR_QQ_GETCOIN_MIDDLE_ID")),
                new Pair<>("AD_PLACEMENT_GET_COINS_OLD", placementId("qq_getcoin_old_id", "YOUR_QQ_GETCOIN_OLD_ID")),
                new Pair<>("AD_PLACEMENT_REWARD_VIDEO_NEW", placementId("qq_video_new_id", "YOUR_QQ_VIDEO_NEW_ID")),
                new Pair<>("AD_PLACEMENT_REWARD_VIDEO_MIDDLE", placementId("qq_video_middle_id", "YOUR_QQ_VIDEO_MIDDLE_ID")),
                new Pair<>("AD_PLACEMENT_REWARD_VIDEO_OLD", placementId("qq_video_old_id", "YOUR_QQ_VIDEO_OLD_ID")),
                new Pair<>("AD_PLACEMENT_HOME_BACK_NEW", placementId("qq_homeback_new_id", "YOUR_QQ_HOMEBACK_NEW_ID")),
                new Pair<>("AD_PLACEMENT_HOME_BACK_MIDDLE", placementId("qq_homeback_middle_id", "YOUR_QQ_HOMEBACK_MIDDLE_ID")),
                new Pair<>("AD_PLACEMENT_HOME_BACK_OLD", placementId("qq_homeback_old_id", "YOUR_QQ_HOMEBACK_OLD_ID")),
                new Pair<>("AD_PLACEMENT_HOME_PAGE_NEW", placementId("qq_home_new_id", "YOUR_QQ_HOME_NEW_ID")),
                new Pair<>("AD_PLACEMENT_HOME_PAGE_MIDDLE", placementId("qq_home_middle_id", "YOUR_QQ_HOME_MIDDLE_ID")),
                new Pair<>("AD_PLACEMENT_HOME_PAGE_OLD", placementId("qq_home_old_id", "YOUR_QQ_HOME_OLD_ID")),
                new Pair<>("AD_PLACEMENT_RECORD_PAGE_NEW", placementId("qq_record_new_id", "YOUR_QQ_RECORD_NEW_ID")),
                new Pair<>("AD_PLACEMENT_RECORD_PAGE_MIDDLE", placementId("qq_record_middle_id", "YOUR_QQ_RECORD_MIDDLE_ID")),
                new Pair<>("AD_PLACEMENT_RECORD_PAGE_OLD", placementId("qq_record_old_id", "YOUR_QQ_RECORD_OLD_ID")),
                new Pair<>("AD_PLACEMENT_ME_PAGE_NEW", placementId("qq_my_new_id", "YOUR_QQ_MY_NEW_ID")),
                new Pair<>("AD_PLACEMENT_ME_PAGE_MIDDLE", placementId("qq_my_middle_id", "YOUR_QQ_MY_MIDDLE_ID")),
                new Pair<>("AD_PLACEMENT_ME_PAGE_OLD", placementId("qq_my_old_id", "YOUR_QQ_MY_OLD_ID")),
                new Pair<>("AD_PLACEMENT_DONE_PAGE_NEW", placementId("qq_donepage_new_id", "YOUR_QQ_DONEPAGE_NEW_ID")),
                new Pair<>("AD_PLACEMENT_DONE_PAGE_MIDDLE", placementId("qq_donepage_middle_id", "YOUR_QQ_DONEPAGE_MIDDLE_ID")),
                new Pair<>("AD_PLACEMENT_DONE_PAGE_OLD", placementId("qq_donepage_old_id", "YOUR_QQ_DONEPAGE_OLD_ID")),
                new Pair<>("AD_PLACEMENT_RANDOM_COINS_NEW", placementId("qq_randomcoin_new_id", "YOUR_QQ_RANDOMCOIN_NEW_ID")),
                new Pair<>("AD_PLACEMENT_RANDOM_COINS_MIDDLE", placementId("qq_randomcoin_middle_id", "YOUR_QQ_RANDOMCOIN_MIDDLE_ID")),
                new Pair<>("AD_PLACEMENT_RANDOM_COINS_OLD", placementId("qq_randomcoin_old_id", "YOUR_QQ_RANDOMCOIN_OLD_ID")),
                new Pair<>("AD_PLACEMENT_TIGER_NEW", placementId("qq_tiger_new_id", "YOUR_QQ_TIGER_NEW_ID")),
                new Pair<>("AD_PLACEMENT_TIGER_MIDDLE", placementId("qq_tiger_middle_id", "YOUR_QQ_TIGER_MIDDLE_ID")),
                new Pair<>("AD_PLACEMENT_TIGER_OLD", placementId("qq_tiger_old_id", "YOUR_QQ_TIGER_OLD_ID")),
                new Pair<>("AD_PLACEMENT_RACE_PAGE_NEW", placementId("qq_racepage_new_id", "YOUR_QQ_RACEPAGE_NEW_ID")),
                new Pair<>("AD_PLACEMENT_RACE_PAGE_MIDDLE", placementId("qq_racepage_middle_id", "YOUR_QQ_RACEPAGE_MIDDLE_ID")),
                new Pair<>("AD_PLACEMENT_RACE_PAGE_OLD", placementId("qq_racepage_old_id", "YOUR_QQ_RACEPAGE_OLD_ID")),
                new Pair<>("AD_PLACEMENT_TIGER_PAGE_NEW", placementId("qq_tigerpage_new_id", "YOUR_QQ_TIGERPAGE_NEW_ID")),
                new Pair<>("AD_PLACEMENT_TIGER_PAGE_MIDDLE", placementId("qq_tigerpage_middle_id", "YOUR_QQ_TIGERPAGE_MIDDLE_ID")),
                new Pair<>("AD_PLACEMENT_TIGER_PAGE_OLD", placementId("qq_tigerpage_old_id", "YOUR_QQ_TIGERPAGE_OLD_ID")),
                new Pair<>("AD_PLACEMENT_100YUAN_PAGE_NEW", placementId("qq_100yuanpage_new_id", "YOUR_QQ_100YUANPAGE_NEW_ID")),
                new Pair<>("AD_PLACEMENT_100YUAN_PAGE_MIDDLE", placementId("qq_100yuanpage_middle_id", "YOUR_QQ_100YUANPAGE_MIDDLE_ID")),
                new Pair<>("AD_PLACEMENT_100YUAN_PAGE_OLD", placementId("qq_100yuanpage_old_id", "YOUR_QQ_100YUANPAGE_OLD_ID"))
        );
    }

    /**
     * 配置里有该广告位id则用配置值，否则用默认值
     */
    private static String placementId(String key, String defaultId) {
        // Reads the shared parsed config at call time. Since this method runs from the static
        // block, that means whatever AdConfigLoader holds at the moment AdPlacements is first
        // loaded.
        JSONObject config = AdConfigLoader.adConfig;
        // If no config has been loaded yet (null), every placement gets its default id.
        if (config != null) {
            // A missing key yields defaultId. A present value is converted to text, so an empty
            // string in config produces an empty id rather than the default, and a number such as
            // 123 produces "123".
            String id = config.optString(key, defaultId);
            if (id != null) {
                return id;
            }
        }
        // Fallback used when there is no config object to read from.
        return defaultId;
    }

    /**
     * Returns the configured priority for a placement name. Each case picks a config key and a
     * default, and the value is then read through ConfigManager on every call, unlike the ids,
     * which are fixed at class load. A null argument fails in the string switch with a
     * NullPointerException, as Java requires.
     */
    public final int getPriority(@NotNull String adPlacement) {
        ConfigManager configManager;
        String key;
        // Default priority kept by the three splash cases, which do not override it. Every other
        // known case sets it to 90.
        int i = 100;
        // Priority keys follow qq_<area>_ad_priority_<variant>, which is not the
        // qq_<area>_<variant>_id shape used for ids, so a new placement needs both spellings.
        // Example: AD_PLACEMENT_CHECK_IN_OLD ends up as getInt("qq_checkin_ad_priority_old", 90),
        // and AD_PLACEMENT_SPLASH_NEW as getInt("qq_splash_ad_priority_new", 100).
        switch (adPlacement) {
            case "AD_PLACEMENT_SPLASH_NEW":
                configManager = ConfigManager.INSTANCE;
                key = "qq_splash_ad_priority_new";
                break;
            case "AD_PLACEMENT_SPLASH_MIDDLE":
                configManager = ConfigManager.INSTANCE;
                key = "qq_splash_ad_priority_middle";
                break;
            case "AD_PLACEMENT_SPLASH_OLD":
                configManager = ConfigManager.INSTANCE;
                key = "qq_splash_ad_priority_old";
                break;
            case "AD_PLACEMENT_CHECK_IN_NEW":
                configManager = ConfigManager.INSTANCE;
                key = "qq_checkin_ad_priority_new";
                i = 90;
                break;
            case "AD_PLACEMENT_CHECK_IN_MIDDLE":
                configManager = ConfigManager.INSTANCE;
                key = "qq_checkin_ad_priority_middle";
                i = 90;
                break;
            case "AD_PLACEMENT_CHECK_IN_OLD":
                configManager = ConfigManager.INSTANCE;
                key = "qq_checkin_ad_priority_old";
                i = 90;
                break;
            case "AD_PLACEMENT_GET_COINS_NEW":
                configManager = ConfigManager.INSTANCE;
                key = "qq_getcoin_ad_priority_new";
                i = 90;
                break;
            case "AD_PLACEMENT_GET_COINS_MIDDLE":
                configManager = ConfigManager.INSTANCE;
                key = "qq_getcoin_ad_priority_middle";
                i = 90;
                break;
            case "AD_PLACEMENT_GET_COINS_OLD":
                configManager = ConfigManager.INSTANCE;
                key = "qq_getcoin_ad_priority_old";
                i = 90;
                break;
            case "AD_PLACEMENT_REWARD_VIDEO_NEW":
                configManager = ConfigManager.INSTANCE;
                key = "qq_video_ad_priority_new";
                i = 90;
                break;
            case "AD_PLACEMENT_REWARD_VIDEO_MIDDLE":
                configManager = ConfigManager.INSTANCE;
                key = "qq_video_ad_priority_middle";
                i = 90;
                break;
            case "AD_PLACEMENT_REWARD_VIDEO_OLD":
                configManager = ConfigManager.INSTANCE;
                key = "qq_video_ad_priority_old";
                i = 90;
                break;
            case "AD_PLACEMENT_HOME_BACK_NEW":
                configManager = ConfigManager.INSTANCE;
                key = "qq_homeback_ad_priority_new";
                i = 90;
                break;
            case "AD_PLACEMENT_HOME_BACK_MIDDLE":
                configManager = ConfigManager.INSTANCE;
                key = "qq_homeback_ad_priority_middle";
                i = 90;
                break;
            case "AD_PLACEMENT_HOME_BACK_OLD":
                configManager = ConfigManager.INSTANCE;
                key = "qq_homeback_ad_priority_old";
                i = 90;
                break;
            case "AD_PLACEMENT_HOME_PAGE_NEW":
                configManager = ConfigManager.INSTANCE;
                key = "qq_home_ad_priority_new";
                i = 90;
                break;
            case "AD_PLACEMENT_HOME_PAGE_MIDDLE":
                configManager = ConfigManager.INSTANCE;
                key = "qq_home_ad_priority_middle";
                i = 90;
                break;
            case "AD_PLACEMENT_HOME_PAGE_OLD":
                configManager = ConfigManager.INSTANCE;
                key = "qq_home_ad_priority_old";
                i = 90;
                break;
            case "AD_PLACEMENT_RECORD_PAGE_NEW":
                configManager = ConfigManager.INSTANCE;
                key = "qq_record_ad_priority_new";
                i = 90;
                break;
            case "AD_PLACEMENT_RECORD_PAGE_MIDDLE":
                configManager = ConfigManager.INSTANCE;
                key = "qq_record_ad_priority_middle";
                i = 90;
                break;
            case "AD_PLACEMENT_RECORD_PAGE_OLD":
                configManager = ConfigManager.INSTANCE;
                key = "qq_record_ad_priority_old";
                i = 90;
                break;
            case "AD_PLACEMENT_ME_PAGE_NEW":
                configManager = ConfigManager.INSTANCE;
                key = "qq_my_ad_priority_new";
                i = 90;
                break;
            case "AD_PLACEMENT_ME_PAGE_MIDDLE":
                configManager = ConfigManager.INSTANCE;
                key = "qq_my_ad_priority_middle";
                i = 90;
                break;
            case "AD_PLACEMENT_ME_PAGE_OLD":
                configManager = ConfigManager.INSTANCE;
                key = "qq_my_ad_priority_old";
                i = 90;
                break;
            case "AD_PLACEMENT_DONE_PAGE_NEW":
                configManager = ConfigManager.INSTANCE;
                key = "qq_donepage_ad_priority_new";
                i = 90;
                break;
            case "AD_PLACEMENT_DONE_PAGE_MIDDLE":
                configManager = ConfigManager.INSTANCE;
                key = "qq_donepage_ad_priority_middle";
                i = 90;
                break;
            case "AD_PLACEMENT_DONE_PAGE_OLD":
                configManager = ConfigManager.INSTANCE;
                key = "qq_donepage_ad_priority_old";
                i = 90;
                break;
            case "AD_PLACEMENT_RANDOM_COINS_NEW":
                configManager = ConfigManager.INSTANCE;
                key = "qq_randomcoin_ad_priority_new";
                i = 90;
                break;
            case "AD_PLACEMENT_RANDOM_COINS_MIDDLE":
                configManager = ConfigManager.INSTANCE;
                key = "qq_randomcoin_ad_priority_middle";
                i = 90;
                break;
            case "AD_PLACEMENT_RANDOM_COINS_OLD":
                configManager = ConfigManager.INSTANCE;
                key = "qq_randomcoin_ad_priority_old";
                i = 90;
                break;
            case "AD_PLACEMENT_TIGER_NEW":
                configManager = ConfigManager.INSTANCE;
                key = "qq_tiger_ad_priority_new";
                i = 90;
                break;
            case "AD_PLACEMENT_TIGER_MIDDLE":
                configManager = ConfigManager.INSTANCE;
                key = "qq_tiger_ad_priority_middle";
                i = 90;
                break;
            case "AD_PLACEMENT_TIGER_OLD":
                configManager = ConfigManager.INSTANCE;
                key = "qq_tiger_ad_priority_old";
                i = 90;
                break;
            case "AD_PLACEMENT_RACE_PAGE_NEW":
                configManager = ConfigManager.INSTANCE;
                key = "qq_racepage_ad_priority_new";
                i = 90;
                break;
            case "AD_PLACEMENT_RACE_PAGE_MIDDLE":
                configManager = ConfigManager.INSTANCE;
                key = "qq_racepage_ad_priority_middle";
                i = 90;
                break;
            case "AD_PLACEMENT_RACE_PAGE_OLD":
                configManager = ConfigManager.INSTANCE;
                key = "qq_racepage_ad_priority_old";
                i = 90;
                break;
            case "AD_PLACEMENT_TIGER_PAGE_NEW":
                configManager = ConfigManager.INSTANCE;
                key = "qq_tigerpage_ad_priority_new";
                i = 90;
                break;
            case "AD_PLACEMENT_TIGER_PAGE_MIDDLE":
                configManager = ConfigManager.INSTANCE;
                key = "qq_tigerpage_ad_priority_middle";
                i = 90;
                break;
            case "AD_PLACEMENT_TIGER_PAGE_OLD":
                configManager = ConfigManager.INSTANCE;
                key = "qq_tigerpage_ad_priority_old";
                i = 90;
                break;
            case "AD_PLACEMENT_100YUAN_PAGE_NEW":
                configManager = ConfigManager.INSTANCE;
                key = "qq_100yuanpage_ad_priority_new";
                i = 90;
                break;
            case "AD_PLACEMENT_100YUAN_PAGE_MIDDLE":
                configManager = ConfigManager.INSTANCE;
                key = "qq_100yuanpage_ad_priority_middle";
                i = 90;
                break;
            case "AD_PLACEMENT_100YUAN_PAGE_OLD":
                configManager = ConfigManager.INSTANCE;
                key = "qq_100yuanpage_ad_priority_old";
                i = 90;
                break;
            // Unknown names return 0 directly, without reading config. This also covers any
            // placement added to placementIds but missing from this switch.
            default:
                return 0;
        }
        // The only config read in this method. Every case assigns ConfigManager.INSTANCE, so the
        // local variable only carries the key and default chosen by the switch.
        return configManager.getInt(key, i);
    }

    /**
     * Returns the same static map instance on every call, so all callers share one map built at
     * class load rather than receiving a copy.
     */
    @NotNull
    public final Map<String, String> getPlacementIds() {
        return placementIds;
    }
}
