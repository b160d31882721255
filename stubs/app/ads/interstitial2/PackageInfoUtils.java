// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the app's version name.
package app.ads.interstitial2;

import android.content.Context;

public class PackageInfoUtils {
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            return "";
        }
    }
}
