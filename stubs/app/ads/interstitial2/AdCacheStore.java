// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the SDK's cache of its replies
// in the app's Prefs, per ad type.
package app.ads.interstitial2;

import android.content.Context;

import app.util.Prefs;

public class AdCacheStore {
    public static final String KEY_CONFIG = "bjx_config";
    public static final String KEY_LAST_CHECK = "bjx_config_time";
    public static final String KEY_IDS = "bjx_ids";

    public static long getTime(Context context, String adType) {
        return Prefs.getLong2(context, "bjx_time_" + adType);
    }

    public static void saveTime(Context context, long time, String adType) {
        Prefs.putLong(context, "bjx_time_" + adType, time);
    }

    public static String getResponse(Context context, String adType) {
        return Prefs.getString2(context, "bjx_response_" + adType);
    }

    public static void saveResponse(Context context, String response, String adType) {
        Prefs.putString(context, "bjx_response_" + adType, response);
    }

    public static void saveIds(Context context, String ids) {
        Prefs.putString(context, KEY_IDS, ids);
    }
}
