// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the SDK's controller:
// shows a loaded native ad or reward video through AdHelper and hands out its per-request state.
package app.ads.interstitial2;

import android.app.Activity;

import app.ad.load.AdHelper;

import com.pw.us.Setting;

public class ActivityTracker {
    public static final ActivityTracker INSTANCE = new ActivityTracker();

    /** Told that a load failed, with the failure's code. */
    public interface LoadCallback {
        void onResult(int code, AdCallbackWrapper wrapper);
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    /** 1 only in the SDK's test mode, which this app never turns on. */
    public int getState() {
        return 0;
    }

    public AdResultState getResultState(AdExtras extras) {
        return extras.getResultState();
    }

    public int getExtra(Setting setting) {
        return setting.getAdType();
    }

    public void showAd(Activity activity, Setting setting) {
        AdHelper.bindClickViews(activity, setting, getResultState((AdExtras) setting.getObject2()).slot);
    }

    public void showRewardVideo(Activity activity, Setting setting) {
        AdResultState state = getResultState((AdExtras) setting.getObject2());
        AdHelper.bindRewardCallbacks(activity, setting, state.slot, state.postId, setting.getAdType());
    }
}
