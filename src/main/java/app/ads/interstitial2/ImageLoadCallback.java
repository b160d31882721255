/*
 * Completes a valid ad load once its image URL arrives. It reports the load, builds the final
 * AdInfo from the old one plus the URL, stores both on the setting and notifies the listener.
 */
package app.ads.interstitial2;

import app.util.Logger;

import android.text.TextUtils;

import com.pw.us.AdInfo;

public class ImageLoadCallback implements AdRequestTask.Callback {

    public final AdInfo adInfo;

    public final AdDataHolder dataHolder;

    public final AdRequestCallback owner;

    public ImageLoadCallback(AdRequestCallback owner, AdInfo adInfo, AdDataHolder dataHolder) {
        this.owner = owner;
        this.adInfo = adInfo;
        this.dataHolder = dataHolder;
    }

    @Override
    public void onResult(String imageUrl) {
        Logger.logWarn(AdManagerFactory.getTag(), "img url: " + imageUrl);
        int status;
        // A null or empty URL is reported with status 300 and any other URL with 0. The load
        // completes either way.
        if (TextUtils.isEmpty(imageUrl)) {
            status = 300;
        } else {
            status = 0;
        }

        EventReporter.getInstance().report(this.owner.context, 2, 1, "", this.owner.slot, this.owner.key, this.owner.setting.getPlacementId(), this.owner.factory.appId, this.owner.factory.channelId, this.owner.factory.deviceId, this.owner.factory.sdkVersion, 0, this.owner.setting.getUuid(), String.valueOf(this.owner.setting.getAdType()), status, 2, "", "", "", -1, this.adInfo.getPkgName(), this.adInfo.getTitle(), imageUrl);
        AdInfo loadedInfo = new AdInfo(this.adInfo, imageUrl);
        // The holder and the new AdInfo are set on the setting before onLoaded fires, so the
        // listener can read them from the setting it receives.
        this.owner.setting.setObject(this.dataHolder);
        this.owner.setting.setObject3(loadedInfo);
        if (this.owner.setting.getAdListener() != null) {
            this.owner.setting.getAdListener().onLoaded(loadedInfo, this.owner.setting);
        }

    }
}
