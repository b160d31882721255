// Stand-in for a part of the BJX ad SDK's ad core (an ad service, not rebuilt here): its log, at an
// android.util.Log priority.
package core;

import android.util.Log;

public class Logger {
    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
