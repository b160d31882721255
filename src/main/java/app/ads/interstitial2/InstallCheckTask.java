/*
 * Runs after the delay scheduled by DownloadCallback.onFailureWithMessage and takes one of two
 * paths, depending on whether the factory is enabled.
 */
package app.ads.interstitial2;

import android.content.Context;

public class InstallCheckTask implements Runnable {

    public final String primary;

    public final String secondary;

    public final DownloadCallback owner;

    public InstallCheckTask(DownloadCallback owner, String primary, String secondary) {
        this.owner = owner;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public void run() {
        AdManagerFactory factory = this.owner.factory;
        Context context = this.owner.context;
        // When enabled, status 8, event 8001 and the tracking dispatch run only if the shared
        // handled flag is still false, so nothing happens here if onStop got there first.
        if (factory.isEnabled()) {
            if (this.owner.dataHolder.handled.compareAndSet(false, true)) {
                this.owner.factory.reportStatus(8, this.owner.style, "", this.owner.dataHolder);
                EventReporter.getInstance().report(this.owner.context, 8001, 1, "", this.owner.resultState.code, this.owner.resultState.msg, this.owner.setting.getPlacementId(), this.owner.factory.appId, this.owner.factory.channelId, this.owner.factory.deviceId, this.owner.factory.sdkVersion, 0, this.owner.setting.getUuid(), String.valueOf(this.owner.setting.getAdType()), this.owner.position, 2, this.owner.style.channelId, "", "", -1, this.owner.adInfo.getPkgName(), this.owner.adInfo.getTitle(), this.owner.adInfo.getImageUrl());
                AdDispatcher.getInstance().dispatch(this.owner.adDetail.trackUrl, 2, 1, null);
            }
        } else {
            // When disabled, the ad details and both saved arguments are dispatched with 2 in the
            // position where onSuccessWithPath passes 1.
            AdDispatcher.getInstance().dispatch(this.owner.style, this.owner.dataHolder.cache.get(this.owner.style), this.owner.adDetail.brand, this.owner.adDetail.category, this.owner.adDetail.description, this.primary, this.secondary, 2, 0, this.owner.resultState.code, this.owner.resultState.msg, this.owner.setting.getPlacementId(), String.valueOf(this.owner.setting.getAdType()), this.owner.position, this.owner.style.channelId, 1, null);
        }
    }
}
