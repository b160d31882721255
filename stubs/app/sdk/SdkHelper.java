// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the SDK's third-party bridge.
// No third-party ad SDK is bundled with this app, so it never starts.
package app.sdk;

import android.content.Context;

public class SdkHelper {
    public static void setEnabled(boolean enabled) {
    }

    public static boolean init(Context context, SdkConfig config) {
        return false;
    }

    public static String getVersion() {
        return "";
    }
}
