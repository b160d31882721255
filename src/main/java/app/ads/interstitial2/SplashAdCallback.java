/*
 * Turns DownloadListener callbacks for one ad into analytics events, Setting listener calls and,
 * for source type 5, entity state notifications and dispatches. SplashAdManager.loadSplashAd
 * creates one instance per load and passes it to AdActions.openLink. Every report copies sourceId
 * and the sampling values from the owning manager. Origin is checked with instanceof before its
 * AppInfo URLs are fired, but it is cast to AdDataHolder unchecked whenever sourceType is 5.
 */
package app.ads.interstitial2;

import com.pw.us.Setting;

import android.content.Context;

import app.ad.AdActions;
import app.ad.WebOverlay;
import app.ad.load.ActionListener;
import app.ad.load.AppInfo;
import app.ad.load.DownloadListener;
import app.ad2.StyleAdEntity;
import app.util.Logger;
import app.util.StringCodec;
import app.util.ThreadUtil;

public class SplashAdCallback implements DownloadListener {
    /**
     * Mutable per-ad state; its shown and reported flags make event 5 and the state-8 notification
     * happen at most once per AdParams.
     */
    public final AdParams adParams;
    public final Object origin;
    public final Context context;
    public final Setting setting;
    public final SplashAdManager manager;
    /**
     * May be null; every use of it is guarded.
     */
    public final AdLoaderWrapper.LoaderListener loaderListener;

    public SplashAdCallback(SplashAdManager manager,
                     AdParams adParams,
                     Context context,
                     Object origin,
                     Setting setting,
                     AdLoaderWrapper.LoaderListener listener) {
        this.manager = manager;
        this.adParams = adParams;
        this.context = context;
        this.origin = origin;
        this.setting = setting;
        this.loaderListener = listener;
    }

    @Override
    public void onStart() {}

    @Override
    public void onProgress(int percent) {}

    @Override
    public void onReady() {}

    @Override
    public void onOpen() {}

    /**
     * Acts as the click handler. It ends by forwarding onClicked to the splash listener, after
     * firing the AppInfo image URLs through the given listener.
     */
    @Override
    public void onProgressDetail(int progress, final ActionListener listener) {
        // Event 5 goes out on the first call only; later calls go straight to the progress check.
        if (!adParams.shown) {
            adParams.shown = true;
            // Unlike the failure, success and stop reports, this one takes the slot and request id
            // from adParams rather than from setting.
            EventReporter.getInstance().report(context, 5, 1, "",
                    adParams.sourceType, adParams.sourceName, adParams.slotId, manager.sourceId,
                    manager.sampleRate, manager.sampleLimit, manager.sampleWindow, 0,
                    adParams.requestId, String.valueOf(adParams.adType), adParams.rank,
                    adParams.extraInfo, adParams.appId, "", "", -1,
                    adParams.requestKey, adParams.channel, "");
        }
        if (progress == 2) {
            EventReporter.getInstance().report(context, 3004, 1, "",
                    adParams.sourceType, adParams.sourceName, adParams.slotId, manager.sourceId,
                    manager.sampleRate, manager.sampleLimit, manager.sampleWindow, 0,
                    adParams.requestId, String.valueOf(adParams.adType), adParams.rank,
                    adParams.extraInfo, adParams.appId, "", "", -1,
                    adParams.requestKey, adParams.channel, "");
        }
        if (origin instanceof AppInfo) {
            AdActions.fireUrls(context, ((AppInfo) origin).images, listener, false);
        }
        if (setting.getSplashAdListener() != null) {
            setting.getSplashAdListener().onClicked();
        }
    }

    @Override
    public void onClose() {}

    @Override
    public void onCancel() {}

    @Override
    public void onRetrying() {}

    /**
     * Finishes the loader flow without sending any event.
     */
    @Override
    public void onIdle() {
        if (loaderListener != null) {
            loaderListener.onFinished();
        }
    }

    @Override
    public void onRetry(int progress) {}

    @Override
    public void onFailure(String msg) {}

    /**
     * Failure outcome. The order is: tracking URLs, event 7, onInstalled on the interstitial
     * listener, then the state-7 notification and dispatch for source type 5, then loader status.
     * The delayed state-8 task is scheduled last.
     */
    @Override
    public void onFailureWithMessage(String title, String subTitle) {
        Logger.logWarn(SplashAdManager.tag(), StringCodec.decode(""));
        if (origin instanceof AppInfo) {
            AdActions.fireUrlArray(((AppInfo) origin).comments);
        }
        EventReporter.getInstance().report(context, 7, 1, "",
                adParams.sourceType, adParams.sourceName, setting.getPlacementId(), manager.sourceId,
                manager.sampleRate, manager.sampleLimit, manager.sampleWindow,
                0, setting.getUuid(), String.valueOf(setting.getAdType()), adParams.rank,
                adParams.extraInfo, adParams.appId, "", "", -1,
                adParams.requestKey, adParams.channel, "");
        if (setting.getInterstitialListener() != null) {
            setting.getInterstitialListener().onInstalled(title, subTitle);
        }
        if (adParams.sourceType == 5) {
            StyleAdEntity entity = AdManagerFactory.getInstance().createEntity((AdDataHolder) origin, adParams);
            AdManagerFactory.getInstance().notifyState(7, entity, subTitle, (AdDataHolder) origin);
            // The 2 marks this dispatch as the failure outcome; onSuccessWithPath passes 1 in the
            // same position.
            AdDispatcher.getInstance().dispatch(
                    entity, ((AdDataHolder) origin).cacheEntries.get(entity),
                    adParams.channel, adParams.groupId, adParams.bidToken,
                    title, subTitle, 2, 0, adParams.sourceType,
                    adParams.sourceName, setting.getPlacementId(), String.valueOf(setting.getAdType()),
                    adParams.rank, entity.styleName, 5, null
            );
        }
        if (loaderListener != null) {
            loaderListener.reportStatus(2, WebOverlay.ACTION_ERROR);
        }
        // Converted to milliseconds, so a delaySeconds of 3 waits 3000 ms. getConfig() must return
        // non-null here, whereas loadConfig checks it.
        int delaySeconds = ConfigManager.getInstance().getConfig().delaySeconds;
        ThreadUtil.runInBackground(new DelayedReportTask(this), delaySeconds * 1000);
    }

    /**
     * Marks the download start. The file name goes to onDownloadStarted and state 5 is notified
     * for source type 5. Unlike the other outcome methods, no report event is sent.
     */
    @Override
    public void onSuccess(String fileName) {
        Logger.logWarn(SplashAdManager.tag(), StringCodec.decode(""));
        if (setting.getInterstitialListener() != null) {
            setting.getInterstitialListener().onDownloadStarted(fileName);
        }
        if (adParams.sourceType == 5) {
            StyleAdEntity entity = AdManagerFactory.getInstance().createEntity((AdDataHolder) origin, adParams);
            AdManagerFactory.getInstance().notifyState(5, entity, "", (AdDataHolder) origin);
        }
        if (origin instanceof AppInfo) {
            AdActions.fireUrlArray(((AppInfo) origin).permissions);
        }
    }

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}

    /**
     * Only status 1 acts: it sends event 5008 through SplashAdManager.reportEvent and then
     * finishes the loader; every other status is ignored.
     */
    @Override
    public void onUpdate(int status) {
        if (status == 1) {
            SplashAdManager.reportEvent(manager, context, adParams);
            if (loaderListener != null) {
                loaderListener.onFinished();
            }
        }
    }

    @Override
    public void onWait(int seconds) {}

    /**
     * Completion outcome. It reports event 6 and passes the package name and file path to
     * onDownloadFinished. For source type 5 it then notifies state 6 with the path and makes two
     * dispatches, the second also carrying jumpUrl.
     */
    @Override
    public void onSuccessWithPath(String packageName, String filePath) {
        Logger.logWarn(SplashAdManager.tag(), StringCodec.decode(""));
        if (origin instanceof AppInfo) {
            AdActions.fireUrlArray(((AppInfo) origin).links);
        }
        EventReporter.getInstance().report(context, 6, 1, "",
            adParams.sourceType, adParams.sourceName, setting.getPlacementId(), manager.sourceId,
            manager.sampleRate, manager.sampleLimit, manager.sampleWindow, 0,
            setting.getUuid(), String.valueOf(setting.getAdType()), adParams.rank,
            adParams.extraInfo, adParams.appId, "", "", -1,
            adParams.requestKey, adParams.channel, "");
        if (setting.getInterstitialListener() != null) {
            setting.getInterstitialListener().onDownloadFinished(packageName, filePath);
        }
        if (adParams.sourceType == 5) {
            StyleAdEntity entity = AdManagerFactory.getInstance().createEntity((AdDataHolder) origin, adParams);
            AdManagerFactory.getInstance().notifyState(6, entity, filePath, (AdDataHolder) origin);
            AdDispatcher.getInstance().dispatch(
                    entity, ((AdDataHolder) origin).cacheEntries.get(entity),
                    adParams.channel, adParams.groupId, adParams.bidToken,
                    packageName, filePath, 1, 0, adParams.sourceType,
                    adParams.sourceName, setting.getPlacementId(), String.valueOf(setting.getAdType()),
                    adParams.rank, entity.styleName, 5, null
            );
            AdDispatcher.getInstance().dispatch(context, adParams.sourceType,
                    setting.getAdType(), packageName, adParams.channel,
                    adParams.groupId, adParams.bidToken, "", "", adParams.jumpUrl, entity,
                    ((AdDataHolder) origin).cacheEntries.get(entity));
        }
        // Status 1 with HOST_MARKER here, against status 2 with ACTION_ERROR on failure.
        if (loaderListener != null) {
            loaderListener.reportStatus(1, WebOverlay.HOST_MARKER);
        }
    }

    @Override
    public void onSkip() {}

    /**
     * Fires the AppInfo screenshot URLs and reports event 9; no Setting listener or entity state
     * is involved.
     */
    @Override
    public void onComplete() {
        if (origin instanceof AppInfo) {
            AdActions.fireUrlArray(((AppInfo) origin).screenshots);
        }
        EventReporter.getInstance().report(context, 9, 1, "",
            adParams.sourceType, adParams.sourceName, setting.getPlacementId(), manager.sourceId,
            manager.sampleRate, manager.sampleLimit, manager.sampleWindow, 0,
            setting.getUuid(), String.valueOf(setting.getAdType()), adParams.rank,
            adParams.extraInfo, adParams.appId, "", "", -1,
            adParams.requestKey, adParams.channel, "");
    }

    /**
     * Event 8 is reported on every call. The state-8 notification and dispatch after it run once
     * per AdParams, shared with DelayedReportTask through the reported flag.
     */
    @Override
    public void onStop() {
        EventReporter.getInstance().report(context, 8, 1, "",
                adParams.sourceType, adParams.sourceName, setting.getPlacementId(), manager.sourceId,
                manager.sampleRate, manager.sampleLimit, manager.sampleWindow, 0,
                setting.getUuid(), String.valueOf(setting.getAdType()), adParams.rank,
                adParams.extraInfo, adParams.appId, "", "", -1,
                adParams.requestKey, adParams.channel, "");
        // Returns for source types other than 5, or once this method or DelayedReportTask has
        // already claimed the report.
        if (adParams.sourceType != 5 || adParams.reported) return;
        StringCodec.decode("");
        adParams.reported = true;
        StyleAdEntity entity = AdManagerFactory.getInstance().createEntity((AdDataHolder) origin, adParams);
        AdManagerFactory.getInstance().notifyState(8, entity, "", (AdDataHolder) origin);
    AdDispatcher.getInstance().dispatch(
                adParams.requestKey, 2, 1, null
        );
    }
}
