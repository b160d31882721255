/*
 * Asks for phone-state, storage, location and calendar permissions, but limits how often. The last
 * request time and the request count are stored in the default MMKV store, so the limit holds
 * across app restarts.
 */
package app.support;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionRequester {

    public static final PermissionRequester INSTANCE = new PermissionRequester();

    public static boolean flag = false;

    public final boolean requestPermissions(Activity activity) {
        if (activity == null) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            throw null;
        }

       // Below API 23, permissions are not requested at run time, and the method returns false.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            long result = MMKV.defaultMMKV().getLong("MMKV_LAST_REQUEST_PERMISSION_TIME", 0L);
            int count = MMKV.defaultMMKV().getInt("MMKV_REQUEST_PERMISSION_COUNT", 0);

            // A request needs more than 600,000 ms, which is ten minutes, since the last one, and
            // fewer than 3 earlier requests. Nothing here resets the count, so after three
            // requests it always returns false.
            if (System.currentTimeMillis() - result > 600000 && count < 3) {
                MMKV.defaultMMKV().putLong("MMKV_LAST_REQUEST_PERMISSION_TIME", System.currentTimeMillis());
                MMKV.defaultMMKV().putInt("MMKV_REQUEST_PERMISSION_COUNT", ++count);
                ActivityCompat.requestPermissions(activity,
                        new String[]{
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                "android.permission.WRITE_CALENDAR",
                                "android.permission.READ_CALENDAR"} , 1000);
                // The result arrives in the activity's permission callback with request code 1000.
                return true;
            }
        }
        return false;
    }

}
