// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the load callback the SDK's
// entries hand to AdHelper. A failed load reaches the request's listener as onError.
package app.ads.interstitial2;

import com.pw.us.Setting;

public class AdCallbackWrapper implements ActivityTracker.LoadCallback {
    public final Setting setting;

    public AdCallbackWrapper(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onResult(int code, AdCallbackWrapper wrapper) {
        String message = "BJX load failed, code " + code;
        if (setting.getAdListener() != null) setting.getAdListener().onError(message);
        if (setting.getIRewardAdListener() != null) setting.getIRewardAdListener().onError(message);
    }
}
