// Stand-in for a part of the BJX ad SDK's ad core (an ad service, not rebuilt here): the name of the
// running process.
package core;

import android.app.Application;

public class ConfigUtils {
    public static String getProcessName() {
        return android.os.Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : "";
    }
}
