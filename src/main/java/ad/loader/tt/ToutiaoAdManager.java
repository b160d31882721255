/*
 * Keeps the ad SDK settings for the app's placements: a static map from placement names to ad-unit
 * ids, SDK start-up, a factory for the SDK's native ad loader, and a per-placement priority
 * lookup. The id map is built once, in the static initializer, from AdConfigLoader.adConfig.
 * Whatever that config holds when the class first loads is what every later caller sees, so it has
 * to be filled in before this class is first touched. Priorities are read from ConfigManager again
 * on every call rather than cached.
 */
package ad.loader.tt;

import android.content.Context;

import app.config.AdConfigLoader;
import app.config.ConfigManager;
import kotlin.collections.MapsKt;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.priroto.walkmoney.R;

import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * Final class with one eagerly created shared instance; its methods keep no instance state of
 * their own.
 */
public final class ToutiaoAdManager {

    /**
     * Created during class initialization, after the static placement map has been filled, so
     * callers reaching the instance always find placementIds ready.
     */
    public static final ToutiaoAdManager instance = new ToutiaoAdManager();

    /**
     * Holds 42 entries: 14 placements, each in NEW, MIDDLE and OLD variants. Each key also has a
     * matching case in getAdPriority.
     */
    public static final Map<String, String> placementIds;

    static {
        // Reads the ad-enable flag; the value is not used here.
        ConfigManager.INSTANCE.getInt("1.0.0_tt_ad_enable", 1);
        // Each placement name maps to a remote config key built from the placement and its
        // variant. For example, AD_PLACEMENT_SPLASH_NEW looks up tt_splash_new_id and falls back
        // to its own default id. All keys are distinct, so no entry overwrites another inside
        // mapOf. Adding a placement means adding a pair here and a case in getAdPriority, or its
        // priority will read as 0.
        placementIds = MapsKt.mapOf(new Pair[]{new Pair<>("AD_PLACEMENT_SPLASH_NEW", placementId("tt_splash_new_id", "YOUR_TT_SPLASH_NEW_ID")), new Pair<>("AD_PLACEMENT_SPLASH_MIDDLE", placementId("tt_splash_middle_id", "YOUR_TT_SPLASH_MIDDLE_ID")), new Pair<>("AD_PLACEMENT_SPLASH_OLD", placementId("tt_splash_old_id", "YOUR_TT_SPLASH_OLD_ID")), new Pair<>("AD_PLACEMENT_CHECK_IN_NEW", placementId("tt_checkin_new_id", "YOUR_TT_CHECKIN_NEW_ID")), new Pair<>("AD_PLACEMENT_CHECK_IN_MIDDLE", placementId("tt_checkin_middle_id", "YOUR_TT_CHECKIN_MIDDLE_ID")), new Pair<>("AD_PLACEMENT_CHECK_IN_OLD", placementId("tt_checkin_old_id", "YOUR_TT_CHECKIN_OLD_ID")), new Pair<>("AD_PLACEMENT_GET_COINS_NEW", placementId("tt_getcoin_new_id", "YOUR_TT_GETCOIN_NEW_ID")), new Pair<>("AD_PLACEMENT_GET_COINS_MIDDLE", placementId("tt_getcoin_middle_id", "YOUR_TT_GETCOIN_MIDDLE_ID")), new Pair<>("AD_PLACEMENT_GET_COINS_OLD", placementId("tt_getcoin_old_id", "YOUR_TT_GETCOIN_OLD_ID")), new Pair<>("AD_PLACEMENT_REWARD_VIDEO_NEW", placementId("tt_video_new_id", "YOUR_TT_VIDEO_NEW_ID")), new Pair<>("AD_PLACEMENT_REWARD_VIDEO_MIDDLE", placementId("tt_video_middle_id", "YOUR_TT_VIDEO_MIDDLE_ID")), new Pair<>("AD_PLACEMENT_REWARD_VIDEO_OLD", placementId("tt_video_old_id", "YOUR_TT_VIDEO_OLD_ID")), new Pair<>("AD_PLACEMENT_HOME_BACK_NEW", placementId("tt_homeback_new_id", "YOUR_TT_HOMEBACK_NEW_ID")), new Pair<>("AD_PLACEMENT_HOME_BACK_MIDDLE", placementId("tt_homeback_middle_id", "YOUR_TT_HOMEBACK_MIDDLE_ID")), new Pair<>("AD_PLACEMENT_HOME_BACK_OLD", placementId("tt_homeback_old_id", "YOUR_TT_HOMEBACK_OLD_ID")), new Pair<>("AD_PLACEMENT_HOME_PAGE_NEW", placementId("tt_home_new_id", "YOUR_TT_HOME_NEW_ID")), new Pair<>("AD_PLACEMENT_HOME_PAGE_MIDDLE", placementId("tt_home_middle_id", "YOUR_TT_HOME_MIDDLE_ID")), new Pair<>("AD_PLACEMENT_HOME_PAGE_OLD", placementId("tt_home_old_id", "YOUR_TT_HOME_OLD_ID")), new Pair<>("AD_PLACEMENT_RECORD_PAGE_NEW", placementId("tt_record_new_id", "YOUR_TT_RECORD_NEW_ID")), new Pair<>("AD_PLACEMENT_RECORD_PAGE_MIDDLE", placementId("tt_record_middle_id", "YOUR_TT_RECORD_MIDDLE_ID")), new Pair<>("AD_PLACEMENT_RECORD_PAGE_OLD", placementId("tt_record_old_id", "YOUR_TT_RECORD_OLD_ID")), new Pair<>("AD_PLACEMENT_ME_PAGE_NEW", placementId("tt_my_new_id", "YOUR_TT_MY_NEW_ID")), new Pair<>("AD_PLACEMENT_ME_PAGE_MIDDLE", placementId("tt_my_middle_id", "YOUR_TT_MY_MIDDLE_ID")), new Pair<>("AD_PLACEMENT_ME_PAGE_OLD", placementId("tt_my_old_id", "YOUR_TT_MY_OLD_ID")), new Pair<>("AD_PLACEMENT_DONE_PAGE_NEW", placementId("tt_donepage_new_id", "YOUR_TT_DONEPAGE_NEW_ID")), new Pair<>("AD_PLACEMENT_DONE_PAGE_MIDDLE", placementId("tt_donepage_middle_id", "YOUR_TT_DONEPAGE_MIDDLE_ID")), new Pair<>("AD_PLACEMENT_DONE_PAGE_OLD", placementId("tt_donepage_old_id", "YOUR_TT_DONEPAGE_OLD_ID")), new Pair<>("AD_PLACEMENT_RANDOM_COINS_NEW", placementId("tt_randomcoin_new_id", "YOUR_TT_RANDOMCOIN_NEW_ID")), new Pair<>("AD_PLACEMENT_RANDOM_COINS_MIDDLE", placementId("tt_randomcoin_middle_id", "YOUR_TT_RANDOMCOIN_MIDDLE_ID")), new Pair<>("AD_PLACEMENT_RANDOM_COINS_OLD", placementId("tt_randomcoin_old_id", "YOUR_TT_RANDOMCOIN_OLD_ID")), new Pair<>("AD_PLACEMENT_TIGER_NEW", placementId("tt_tiger_new_id", "YOUR_TT_TIGER_NEW_ID")), new Pair<>("AD_PLACEMENT_TIGER_MIDDLE", placementId("tt_tiger_middle_id", "YOUR_TT_TIGER_MIDDLE_ID")), new Pair<>("AD_PLACEMENT_TIGER_OLD", placementId("tt_tiger_old_id", "YOUR_TT_TIGER_OLD_ID")), new Pair<>("AD_PLACEMENT_RACE_PAGE_NEW", placementId("tt_racepage_new_id", "YOUR_TT_RACEPAGE_NEW_ID")), new Pair<>("AD_PLACEMENT_RACE_PAGE_MIDDLE", placementId("tt_racepage_middle_id", "YOUR_TT_RACEPAGE_MIDDLE_ID")), new Pair<>("AD_PLACEMENT_RACE_PAGE_OLD", placementId("tt_racepage_old_id", "YOUR_TT_RACEPAGE_OLD_ID")), new Pair<>("AD_PLACEMENT_TIGER_PAGE_NEW", placementId("tt_tigerpage_new_id", "YOUR_TT_TIGERPAGE_NEW_ID")), new Pair<>("AD_PLACEMENT_TIGER_PAGE_MIDDLE", placementId("tt_tigerpage_middle_id", "YOUR_TT_TIGERPAGE_MIDDLE_ID")), new Pair<>("AD_PLACEMENT_TIGER_PAGE_OLD", placementId("tt_tigerpage_old_id", "YOUR_TT_TIGERPAGE_OLD_ID")), new Pair<>("AD_PLACEMENT_100YUAN_PAGE_NEW", placementId("tt_100yuanpage_new_id", "YOUR_TT_100YUANPAGE_NEW_ID")), new Pair<>("AD_PLACEMENT_100YUAN_PAGE_MIDDLE", placementId("tt_100yuanpage_middle_id", "YOUR_TT_100YUANPAGE_MIDDLE_ID")), new Pair<>("AD_PLACEMENT_100YUAN_PAGE_OLD", placementId("tt_100yuanpage_old_id", "YOUR_TT_100YUANPAGE_OLD_ID"))});
    }

    // Placement id from the remote ad config, or the built-in default when no config is loaded.
    private static String placementId(String key, String defaultId) {
        // Reads the static field once, so the null check and the lookup below both see the same
        // object.
        JSONObject adConfig = AdConfigLoader.adConfig;
        if (adConfig != null) {
            // optString returns the supplied default when the key is absent. A config that lacks
            // one placement therefore still yields that placement's built-in id, while the other
            // placements keep their configured ids.
            String id = adConfig.optString(key, defaultId);
            // Guards against a null result so the map never stores a null value for a placement.
            if (id != null) {
                return id;
            }
        }
        return defaultId;
    }

    /**
     * Wraps the SDK's ad manager to hand out a native ad loader bound to the given context. A null
     * context fails fast instead of being passed to the SDK.
     */
    public final TTAdNative createAdNative2(Context context) {
        if (context != null) {
            return TTAdSdk.getAdManager().createAdNative(context);
        }
        // The Kotlin runtime helper throws here, so the line after it is never reached.
        Intrinsics.throwNpe("context");
        // Needed only so the compiler sees that no path leaves this method without a value.
        throw null;
    }

    public final Map<String, String> getPlacementIds() {
        return placementIds;
    }

    /**
     * Starts the ad SDK with the app id and the app's display name. The display name is read from
     * string resources through the same context.
     */
    public final void initSdk(Context context) {
        if (context == null) {
            // With a null argument this helper always throws, so a null context never reaches the
            // SDK or getString.
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        // Any exception thrown during SDK start-up is caught and only logged. The method returns
        // normally either way, so callers cannot tell from it whether start-up succeeded.
        try {
            // The builder sets debug mode off and notification display off, and passes five
            // network-type codes that control where downloads may start directly.
            TTAdSdk.init(context,
                    new TTAdConfig.Builder().appId("YOUR_TT_APP_ID").appName(context.getString(R.string.app_name)).debug(false)
                    .allowShowNotify(false).directDownloadNetworkType(4, 5, 3, 2, 1).build());
        } catch (Exception e) {
            // Prints the stack trace and discards the exception, so start-up problems show only in
            // the log.
            e.printStackTrace();
        }
    }

    /**
     * Returns the configured priority for a placement name. The ConfigManager key follows the
     * pattern tt_<placement>_ad_priority_<variant>. If nothing is configured, the default is 100,
     * except splash placements, which default to 0. For example, AD_PLACEMENT_HOME_PAGE_MIDDLE
     * with no stored value gives 100, and AD_PLACEMENT_SPLASH_OLD gives 0.
     */
    public final int getAdPriority(String adPlacement) {
        if (adPlacement == null) {
            // Throws for a null name before the switch, which would otherwise fail on a null
            // string.
            Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
            throw null;
        } else {
            // String switch matching is exact and case-sensitive, so a name differing only in case
            // falls through to the default branch.
            switch(adPlacement) {
                case "AD_PLACEMENT_CHECK_IN_NEW":
                    return ConfigManager.INSTANCE.getInt("tt_checkin_ad_priority_new", 100);
                case "AD_PLACEMENT_HOME_PAGE_NEW":
                    return ConfigManager.INSTANCE.getInt("tt_home_ad_priority_new", 100);
                case "AD_PLACEMENT_HOME_BACK_NEW":
                    return ConfigManager.INSTANCE.getInt("tt_homeback_ad_priority_new", 100);
                case "AD_PLACEMENT_RECORD_PAGE_NEW":
                    return ConfigManager.INSTANCE.getInt("tt_record_ad_priority_new", 100);
                case "AD_PLACEMENT_ME_PAGE_NEW":
                    return ConfigManager.INSTANCE.getInt("tt_my_ad_priority_new", 100);
                case "AD_PLACEMENT_SPLASH_NEW":
                    // The splash default of 0 equals the result for an unknown name, so an
                    // unconfigured splash placement and an unrecognized one return the same
                    // priority.
                    return ConfigManager.INSTANCE.getInt("tt_splash_ad_priority_new", 0);
                case "AD_PLACEMENT_GET_COINS_NEW":
                    return ConfigManager.INSTANCE.getInt("tt_getcoin_ad_priority_new", 100);
                case "AD_PLACEMENT_REWARD_VIDEO_NEW":
                    return ConfigManager.INSTANCE.getInt("tt_video_ad_priority_new", 100);
                case "AD_PLACEMENT_DONE_PAGE_NEW":
                    return ConfigManager.INSTANCE.getInt("tt_donepage_ad_priority_new", 100);
                case "AD_PLACEMENT_RANDOM_COINS_NEW":
                    return ConfigManager.INSTANCE.getInt("tt_randomcoin_ad_priority_new", 100);
                case "AD_PLACEMENT_TIGER_NEW":
                    return ConfigManager.INSTANCE.getInt("tt_tiger_ad_priority_new", 100);
                case "AD_PLACEMENT_RACE_PAGE_NEW":
                    return ConfigManager.INSTANCE.getInt("tt_racepage_ad_priority_new", 100);
                case "AD_PLACEMENT_TIGER_PAGE_NEW":
                    return ConfigManager.INSTANCE.getInt("tt_tigerpage_ad_priority_new", 100);
                case "AD_PLACEMENT_100YUAN_PAGE_NEW":
                    return ConfigManager.INSTANCE.getInt("tt_100yuanpage_ad_priority_new", 100);
                case "AD_PLACEMENT_CHECK_IN_MIDDLE":
                    return ConfigManager.INSTANCE.getInt("tt_checkin_ad_priority_middle", 100);
                case "AD_PLACEMENT_HOME_PAGE_MIDDLE":
                    return ConfigManager.INSTANCE.getInt("tt_home_ad_priority_middle", 100);
                case "AD_PLACEMENT_HOME_BACK_MIDDLE":
                    return ConfigManager.INSTANCE.getInt("tt_homeback_ad_priority_middle", 100);
                case "AD_PLACEMENT_RECORD_PAGE_MIDDLE":
                    return ConfigManager.INSTANCE.getInt("tt_record_ad_priority_middle", 100);
                case "AD_PLACEMENT_ME_PAGE_MIDDLE":
                    return ConfigManager.INSTANCE.getInt("tt_my_ad_priority_middle", 100);
                case "AD_PLACEMENT_SPLASH_MIDDLE":
                    // Same rule as the NEW splash case: the MIDDLE variant also defaults to 0
                    // rather than 100.
                    return ConfigManager.INSTANCE.getInt("tt_splash_ad_priority_middle", 0);
                case "AD_PLACEMENT_GET_COINS_MIDDLE":
                    return ConfigManager.INSTANCE.getInt("tt_getcoin_ad_priority_middle", 100);
                case "AD_PLACEMENT_REWARD_VIDEO_MIDDLE":
                    return ConfigManager.INSTANCE.getInt("tt_video_ad_priority_middle", 100);
                case "AD_PLACEMENT_DONE_PAGE_MIDDLE":
                    return ConfigManager.INSTANCE.getInt("tt_donepage_ad_priority_middle", 100);
                case "AD_PLACEMENT_RANDOM_COINS_MIDDLE":
                    return ConfigManager.INSTANCE.getInt("tt_randomcoin_ad_priority_middle", 100);
                case "AD_PLACEMENT_TIGER_MIDDLE":
                    return ConfigManager.INSTANCE.getInt("tt_tiger_ad_priority_middle", 100);
                case "AD_PLACEMENT_RACE_PAGE_MIDDLE":
                    return ConfigManager.INSTANCE.getInt("tt_racepage_ad_priority_middle", 100);
                case "AD_PLACEMENT_TIGER_PAGE_MIDDLE":
                    return ConfigManager.INSTANCE.getInt("tt_tigerpage_ad_priority_middle", 100);
                case "AD_PLACEMENT_100YUAN_PAGE_MIDDLE":
                    return ConfigManager.INSTANCE.getInt("tt_100yuanpage_ad_priority_middle", 100);
                case "AD_PLACEMENT_CHECK_IN_OLD":
                    return ConfigManager.INSTANCE.getInt("tt_checkin_ad_priority_old", 100);
                case "AD_PLACEMENT_HOME_PAGE_OLD":
                    return ConfigManager.INSTANCE.getInt("tt_home_ad_priority_old", 100);
                case "AD_PLACEMENT_HOME_BACK_OLD":
                    return ConfigManager.INSTANCE.getInt("tt_homeback_ad_priority_old", 100);
                case "AD_PLACEMENT_RECORD_PAGE_OLD":
                    return ConfigManager.INSTANCE.getInt("tt_record_ad_priority_old", 100);
                case "AD_PLACEMENT_ME_PAGE_OLD":
                    return ConfigManager.INSTANCE.getInt("tt_my_ad_priority_old", 100);
                case "AD_PLACEMENT_SPLASH_OLD":
                    // The OLD splash variant follows the same 0 default as the other two splash
                    // variants.
                    return ConfigManager.INSTANCE.getInt("tt_splash_ad_priority_old", 0);
                case "AD_PLACEMENT_GET_COINS_OLD":
                    return ConfigManager.INSTANCE.getInt("tt_getcoin_ad_priority_old", 100);
                case "AD_PLACEMENT_REWARD_VIDEO_OLD":
                    return ConfigManager.INSTANCE.getInt("tt_video_ad_priority_old", 100);
                case "AD_PLACEMENT_DONE_PAGE_OLD":
                    return ConfigManager.INSTANCE.getInt("tt_donepage_ad_priority_old", 100);
                case "AD_PLACEMENT_RANDOM_COINS_OLD":
                    return ConfigManager.INSTANCE.getInt("tt_randomcoin_ad_priority_old", 100);
                case "AD_PLACEMENT_TIGER_OLD":
                    return ConfigManager.INSTANCE.getInt("tt_tiger_ad_priority_old", 100);
                case "AD_PLACEMENT_RACE_PAGE_OLD":
                    return ConfigManager.INSTANCE.getInt("tt_racepage_ad_priority_old", 100);
                case "AD_PLACEMENT_TIGER_PAGE_OLD":
                    return ConfigManager.INSTANCE.getInt("tt_tigerpage_ad_priority_old", 100);
                case "AD_PLACEMENT_100YUAN_PAGE_OLD":
                    return ConfigManager.INSTANCE.getInt("tt_100yuanpage_ad_priority_old", 100);
                // Any name outside the 42 known placements gets priority 0 without touching
                // ConfigManager. For example, a misspelled AD_PLACEMENT_HOME_PAGE_NEWW returns 0
                // even if tt_home_ad_priority_new is configured.
                default:
                    return 0;
            }
        }
    }

}
