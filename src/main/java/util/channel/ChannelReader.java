/*
 * Returns the UMENG_CHANNEL string from the app's manifest meta-data. It returns null when there
 * is no meta-data, when the key is absent, or when the package lookup fails.
 */
package util.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Reads the app's distribution channel, which the manifest gives as UMENG_CHANNEL. */
public final class ChannelReader {

    private ChannelReader() {
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString gives null when the key is missing or holds a value that is not a
            // string.
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
