// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): a load callback told a result
// by its type.
package app.ads.interstitial2;

import com.pw.us.Setting;

public class TrackerLoadCallback extends AdCallbackWrapper {
    public TrackerLoadCallback(Setting setting) {
        super(setting);
    }

    public void notifyResult(int code, ActivityTracker.LoadCallback callback) {
        callback.onResult(code, this);
    }
}
