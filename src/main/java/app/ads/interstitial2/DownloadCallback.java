/*
 * Turns download and install callbacks for one delivered ad into reports, while most listener
 * methods do nothing. onSuccess, onSuccessWithPath, onFailureWithMessage and onStop each record a
 * status code through the factory, and the last three also send an EventReporter event carrying
 * placement, device and ad fields. onFailureWithMessage also schedules an InstallCheckTask after
 * the configured delay. That task shares the holder's handled flag, so between onStop and the task
 * the status 8 report and the tracking dispatch happen at most once per holder.
 */
package app.ads.interstitial2;

import app.ad.load.ActionListener;
import app.ad.load.AdDetail;
import app.ad.load.DownloadListener;
import app.util.Logger;
import app.util.StringCodec;
import app.util.ThreadUtil;
import common.util.StringUtils;
import app.ad2.StyleAdEntity;

import android.content.Context;

import com.pw.us.AdInfo;
import com.pw.us.Setting;

public class DownloadCallback implements DownloadListener {

    public final AdInfo adInfo;

    public final Setting setting;

    public final AdManagerFactory factory;

    public final StyleAdEntity style;

    /**
     * Its code and message go into every EventReporter event sent from this class.
     */
    public final AdResultState resultState;

    public final AdDetail adDetail;

    public final int position;

    public final Context context;

    /**
     * Shared with InstallCheckTask, which uses its handled flag and its style cache.
     */
    public final AdDataHolder dataHolder;

    public DownloadCallback(AdManagerFactory factory, Setting setting, StyleAdEntity style, AdDataHolder dataHolder, Context context, AdResultState resultState, int position, AdInfo adInfo, AdDetail adDetail) {
        this.factory = factory;
        this.setting = setting;
        this.style = style;
        this.dataHolder = dataHolder;
        this.context = context;
        this.resultState = resultState;
        this.position = position;
        this.adInfo = adInfo;
        this.adDetail = adDetail;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onComplete() {
        // Sends event 9 only; no listener call and no factory status follow.
        EventReporter.getInstance().report(this.context, 9, 1, "", this.resultState.code, this.resultState.msg, this.setting.getPlacementId(), this.factory.appId, this.factory.channelId, this.factory.deviceId, this.factory.sdkVersion, 0, this.setting.getUuid(), String.valueOf(this.setting.getAdType()), this.position, 2, this.style.channelId, "", "", -1, this.adInfo.getPkgName(), this.adInfo.getTitle(), this.adInfo.getImageUrl());
    }

    @Override
    public void onFailure(String value) {
    }

    @Override
    public void onFailureWithMessage(String primary, String secondary) {
        // Event 7 goes first, then the listener's onInstalled, then status 7 with the second
        // argument.
        EventReporter.getInstance().report(this.context, 7, 1, "", this.resultState.code, this.resultState.msg, this.setting.getPlacementId(), this.factory.appId, this.factory.channelId, this.factory.deviceId, this.factory.sdkVersion, 0, this.setting.getUuid(), String.valueOf(this.setting.getAdType()), this.position, 2, this.style.channelId, "", "", -1, this.adInfo.getPkgName(), this.adInfo.getTitle(), this.adInfo.getImageUrl());
        if (this.setting.getAdListener() != null) {
            this.setting.getAdListener().onInstalled();
        }

        this.factory.reportStatus(7, this.style, secondary, this.dataHolder);
        AdConfig config = ConfigManager.getInstance().getConfig();
        // The configured delay is multiplied by 1000 before scheduling, so a value of 30 gives
        // 30000.
        ThreadUtil.runInBackground(new InstallCheckTask(this, primary, secondary), config.delaySeconds * 1000);
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onProgress(int value) {
    }

    @Override
    public void onProgressDetail(int value, ActionListener listener) {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onRetry(int value) {
    }

    @Override
    public void onRetrying() {
    }

    @Override
    public void onSkip() {
    }

    @Override
    public void onUpdate(int value) {
    }

    @Override
    public void onStop() {
        // Event 8 is always reported. The status and tracking dispatch run only while the handled
        // flag is still false, and compareAndSet checks and sets it in one atomic step, so a
        // racing InstallCheckTask cannot repeat them.
        EventReporter.getInstance().report(this.context, 8, 1, "", this.resultState.code, this.resultState.msg, this.setting.getPlacementId(), this.factory.appId, this.factory.channelId, this.factory.deviceId, this.factory.sdkVersion, 0, this.setting.getUuid(), String.valueOf(this.setting.getAdType()), this.position, 2, this.style.channelId, "", "", -1, this.adInfo.getPkgName(), this.adInfo.getTitle(), this.adInfo.getImageUrl());
        if (this.dataHolder.handled.compareAndSet(false, true)) {
            this.factory.reportStatus(8, this.style, "", this.dataHolder);
            AdDispatcher.getInstance().dispatch(this.adDetail.trackUrl, 2, 1, null);
        }

    }

    @Override
    public void onSuccess(String value) {
        // Tells the listener the download started and records status 5; no EventReporter event is
        // sent here.
        Logger.logWarn(AdManagerFactory.getTag(), StringCodec.decode(""));
        if (this.setting.getAdListener() != null) {
            this.setting.getAdListener().onDownloadStarted();
        }

        this.factory.reportStatus(5, this.style, "", this.dataHolder);
    }

    @Override
    public void onSuccessWithPath(String primary, String secondary) {
        // Event 6 is reported and the listener gets the second argument. Then status 6 is
        // recorded, and the ad details with both arguments are dispatched and registered through
        // addCallback, each using the cache entry for this style.
        EventReporter.getInstance().report(this.context, 6, 1, "", this.resultState.code, this.resultState.msg, this.setting.getPlacementId(), this.factory.appId, this.factory.channelId, this.factory.deviceId, this.factory.sdkVersion, 0, this.setting.getUuid(), String.valueOf(this.setting.getAdType()), this.position, 2, this.style.channelId, "", "", -1, this.adInfo.getPkgName(), this.adInfo.getTitle(), this.adInfo.getImageUrl());
        if (this.setting.getAdListener() != null) {
            this.setting.getAdListener().onDownloadFinished(secondary);
        }

        this.factory.reportStatus(6, this.style, secondary, this.dataHolder);
        AdDispatcher.getInstance().dispatch(this.style, this.dataHolder.cache.get(this.style), this.adDetail.brand, this.adDetail.category, this.adDetail.description, primary, secondary, 1, 0, this.resultState.code, this.resultState.msg, this.setting.getPlacementId(), String.valueOf(this.setting.getAdType()), this.position, this.style.channelId, 1, null);
        AdDispatcher.Holder.INSTANCE.addCallback(this.context, this.resultState.code, this.setting.getAdType(), primary, this.adDetail.brand, this.adDetail.category, this.adDetail.description, this.adInfo.getImageUrl(), this.adDetail.title, this.adDetail.clickUrl, this.style, this.dataHolder.cache.get(this.style));
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onWait(int value) {
    }
}
