/*
 * Handles the first result of an ad load for one placement. An invalid result is reported as a
 * failed load event and, if a load callback was given, forwarded with the type from the
 * placement's result state. A valid result is turned into an AdInfo and handed to a DispatchTask
 * on the cached executor. That task's reply reaches ImageLoadCallback, which completes the load.
 */
package app.ads.interstitial2;

import app.util.Logger;
import app.util.StringCodec;
import app.util.ThreadUtil;
import common.util.StringUtils;

import android.app.Activity;
import android.content.Context;

import com.pw.us.AdInfo;
import com.pw.us.Setting;

public class AdRequestCallback implements AdManagerFactory.ResultCallback {

    public final Context context;

    public final AdManagerFactory factory;

    public final ActivityTracker.LoadCallback callback;

    public final Activity activity;

    public final Setting setting;

    public final int position;

    public final int slot;

    public final String key;

    public AdRequestCallback(AdManagerFactory factory, Context context, int slot, String key, Setting setting, Activity activity, int position, ActivityTracker.LoadCallback callback) {
        this.factory = factory;
        this.context = context;
        this.slot = slot;
        this.key = key;
        this.setting = setting;
        this.activity = activity;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(AdDataHolder dataHolder) {
        Throwable error;
        try {
            // Event 2 is reported with 0 in the third argument here, while ImageLoadCallback
            // reports it with 1 on success.
            if (!dataHolder.valid) {
                Logger.logWarn(AdManagerFactory.getTag(), StringCodec.decode(""));
                EventReporter.getInstance().report(this.activity.getApplicationContext(), 2, 0, "", this.slot, this.key, this.setting.getPlacementId(), this.factory.appId, this.factory.channelId, this.factory.deviceId, this.factory.sdkVersion, 0, this.setting.getUuid(), String.valueOf(this.setting.getAdType()), this.position, 2, "", "", "", -1, "", "", "");
                if (this.callback != null) {
                    // The setting's second object is cast to AdExtras and the callback to
                    // TrackerLoadCallback. Any other type throws, and the error ends in the log at
                    // the bottom.
                    AdResultState resultState = ((AdExtras) this.setting.getObject2()).getResultState();
                    ((TrackerLoadCallback) this.callback).notifyResult(resultState.type, this.callback);
                }

                return;
            }

            Logger.logWarn(AdManagerFactory.getTag(), StringCodec.decode(""));
            AdInfo adInfo = AdManagerFactory.buildAdInfo(this.factory, dataHolder);
            // The task carries the placement id, slot and package name. Its string result goes to
            // ImageLoadCallback together with this callback, the AdInfo and the holder.
            DispatchTask task = new DispatchTask(new ImageLoadCallback(this, adInfo, dataHolder));
            String placementId = this.setting.getPlacementId();
            int slot = this.slot;
            String pkgName = adInfo.getPkgName();
            task.placementId = placementId;
            task.slot = slot;
            task.pkgName = pkgName;
            task.executeOnExecutor(ThreadUtil.cachedExecutor);
            return;
        } catch (Throwable e) {
            // A throwable from either branch is kept and logged once after the try, under the
            // factory's tag.
            error = e;
        }
        String tag = AdManagerFactory.getTag();
        StringUtils.logThrowable("", new StringBuilder(), error, tag);
    }
}
