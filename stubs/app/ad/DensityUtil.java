// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): density conversions.
package app.ad;

import android.content.Context;

import app.util.DeviceInfo;

public class DensityUtil {
    public static int dpToPx(Context context, int dp) {
        return DeviceInfo.dpToPx(context, dp);
    }

    /** The bitmap density for a screen of the given dots per inch. */
    public static int toDensity(float dpi, Context context) {
        return Math.round(dpi);
    }
}
