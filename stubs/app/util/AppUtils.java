// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): app helpers.
package app.util;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

public class AppUtils {
    public static void launchAppByPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static boolean isToday(long time) {
        return DateUtils.isToday(time);
    }
}
