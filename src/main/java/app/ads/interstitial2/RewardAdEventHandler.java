/*
 * Receives the DownloadListener callbacks for one rewarded ad. It turns each callback into
 * tracking reports and forwards some of them to the reward listener held by the Setting. Each
 * EventReporter call sends the same captured context, slot, Setting, result-state and detail
 * values, and only the leading event code changes. One-shot behaviour is kept by flags on the
 * shared VideoAdLoader (finished, closed, clicked, paused) and on the AdDataHolder (reported,
 * stopped), so whichever callback sets a flag first suppresses the later duplicates. Entity
 * reports always go through AdManagerFactory.buildEntity and then reportEntity with a numeric
 * stage, and a finished download is also handed to AdDispatcher.
 */
package app.ads.interstitial2;

import common.util.StringUtils;
import app.ad.load.ActionListener;
import app.ad.load.DownloadListener;
import app.ad.load.AdDetail;
import app.ad.VideoAdLoader;
import app.ad2.StyleAdEntity;
import app.util.Logger;
import app.util.StringCodec;
import app.util.ThreadUtil;
import app.ad.WebOverlay;

import android.content.Context;

import com.pw.us.Setting;

/**
 * Every field is public and final, but several of the referenced objects are mutated here. The
 * loader and dataHolder flags outlive a single callback, and the guarded reports depend on that.
 */
public class RewardAdEventHandler implements DownloadListener {
    public final AdManagerFactory adManagerFactory;
    public final Context appContext;
    public final int position;
    public final String slotId;
    public final Setting setting;
    public final int format;
    public final int variant;
    public final String extraInfo;
    public final AdResultState resultState;
    public final AdDetail detail;
    public final AdDataHolder dataHolder;
    /**
     * The finished, closed, clicked and paused flags are both read and written here. Once one of
     * them is true, the report it guards is skipped for the rest of this loader's life.
     */
    public final VideoAdLoader loader;

    /**
     * Stores every reference as given, with no null checks. A null setting, detail, resultState or
     * adManagerFactory therefore surfaces as a NullPointerException in the first callback that
     * builds a report from it, which is nearly all of them.
     */
    public RewardAdEventHandler(AdManagerFactory adManagerFactory, Context appContext, int position, String slotId, Setting setting, int format, int variant, String extraInfo, AdResultState resultState, AdDetail detail, AdDataHolder dataHolder, VideoAdLoader loader) {
        this.adManagerFactory = adManagerFactory;
        this.appContext = appContext;
        this.position = position;
        this.slotId = slotId;
        this.setting = setting;
        this.format = format;
        this.variant = variant;
        this.extraInfo = extraInfo;
        this.resultState = resultState;
        this.detail = detail;
        this.dataHolder = dataHolder;
        this.loader = loader;
    }

    @Override
    public void onFailure(String eventType) {
        Logger.logWarn(AdManagerFactory.getTag(), StringCodec.decode("") + eventType);

        // The prefixes are tested in order: back, then scheme, then click, and the first match
        // wins. A string that matches none of them is only logged. A null eventType is
        // concatenated into the log without trouble but then throws here on startsWith.
        if (eventType.startsWith(WebOverlay.ACTION_BACK)) {
            EventReporter.getInstance().report(
                    appContext, 5006, 1, "", position, slotId,
                    setting.getPlacementId(), adManagerFactory.extraA, adManagerFactory.extraB, adManagerFactory.extraC, adManagerFactory.extraD, 0,
                    setting.getUuid(), String.valueOf(setting.getAdType()), format, variant,
                    extraInfo,
                    String.valueOf(resultState.state), String.valueOf(resultState.reason),
                    -1,
                    detail.trackUrl,
                    detail.brand,
                    ""
            );
        } else if (eventType.startsWith(WebOverlay.SCHEME_PREFIX)) {
            // Returning early keeps code 5003 to at most one report per loader. The flag is set
            // only after the report call, so a report that throws leaves it unset and a later
            // scheme event reports again.
            if (loader.finished) {
                return;
            }
            EventReporter.getInstance().report(
                    appContext, 5003, 1, "", position, slotId,
                    setting.getPlacementId(), adManagerFactory.extraA, adManagerFactory.extraB, adManagerFactory.extraC, adManagerFactory.extraD, 0,
                    setting.getUuid(), String.valueOf(setting.getAdType()), format, variant,
                    extraInfo,
                    String.valueOf(resultState.state), String.valueOf(resultState.reason),
                    -1,
                    detail.trackUrl,
                    detail.brand,
                    ""
            );
            loader.finished = true;
        } else if (eventType.startsWith(WebOverlay.ACTION_CLICK)) {
            // This uses the same pattern as the finished flag but with the closed flag, so code
            // 5005 is reported at most once per loader.
            if (loader.closed) {
                return;
            }
            EventReporter.getInstance().report(
                    appContext, 5005, 1, "", position, slotId,
                    setting.getPlacementId(), adManagerFactory.extraA, adManagerFactory.extraB, adManagerFactory.extraC, adManagerFactory.extraD, 0,
                    setting.getUuid(), String.valueOf(setting.getAdType()), format, variant,
                    extraInfo,
                    String.valueOf(resultState.state), String.valueOf(resultState.reason),
                    -1,
                    detail.trackUrl,
                    detail.brand,
                    ""
            );
            loader.closed = true;
        }
    }

    @Override
    public void onProgress(int progress) {
        Logger.logWarn(AdManagerFactory.getTag(), StringCodec.decode(""));
        // Progress 1 maps to 5004 and progress 2 to 5006, which is the same code the back-action
        // branch of onFailure sends. Any other value is only logged. The two ifs cannot both
        // match, because the values are exclusive.
        if (progress == 1) {
            EventReporter.getInstance().report(
                    appContext, 5004, 1, "", position, slotId,
                    setting.getPlacementId(), adManagerFactory.extraA, adManagerFactory.extraB, adManagerFactory.extraC, adManagerFactory.extraD, 0,
                    setting.getUuid(), String.valueOf(setting.getAdType()), format, variant,
                    extraInfo,
                    String.valueOf(resultState.state), String.valueOf(resultState.reason),
                    -1,
                    detail.trackUrl,
                    detail.brand,
                    ""
            );
        }
        if (progress == 2) {
            EventReporter.getInstance().report(
                    appContext, 5006, 1, "", position, slotId,
                    setting.getPlacementId(), adManagerFactory.extraA, adManagerFactory.extraB, adManagerFactory.extraC, adManagerFactory.extraD, 0,
                    setting.getUuid(), String.valueOf(setting.getAdType()), format, variant,
                    extraInfo,
                    String.valueOf(resultState.state), String.valueOf(resultState.reason),
                    -1,
                    detail.trackUrl,
                    detail.brand,
                    ""
            );
        }
    }

    @Override
    public void onCancel() {
        Logger.logWarn(AdManagerFactory.getTag(), StringCodec.decode(""));

        // Only forwards to onClosed and sends no EventReporter report. Without a registered
        // listener, the callback amounts to a log line.
        if (setting.getIRewardAdListener() != null) {
            setting.getIRewardAdListener().onClosed();
        }
    }

    @Override
    public void onClose() {
        // Reports code 3003 and does not notify the reward listener.
        EventReporter.getInstance().report(
                appContext, 3003, 1, "", position, slotId,
                setting.getPlacementId(), adManagerFactory.extraA, adManagerFactory.extraB, adManagerFactory.extraC, adManagerFactory.extraD, 0,
                setting.getUuid(), String.valueOf(setting.getAdType()), format, variant,
                extraInfo,
                String.valueOf(resultState.state), String.valueOf(resultState.reason),
                -1,
                detail.trackUrl,
                detail.brand,
                ""
        );
    }

    @Override
    public void onIdle() {
        // no used
    }

    @Override
    public void onReady() {
        // Reports code 5002 and does nothing else. There is no guard, so repeated calls report
        // repeatedly.
        EventReporter.getInstance().report(
                appContext, 5002, 1, "", position, slotId,
                setting.getPlacementId(), adManagerFactory.extraA, adManagerFactory.extraB, adManagerFactory.extraC, adManagerFactory.extraD, 0,
                setting.getUuid(), String.valueOf(setting.getAdType()), format, variant,
                extraInfo,
                String.valueOf(resultState.state), String.valueOf(resultState.reason),
                -1,
                detail.trackUrl,
                detail.brand,
                ""
        );
    }

    @Override
    public void onPause() {
        Logger.logWarn(AdManagerFactory.getTag(), StringCodec.decode(""));

        // Forwards to the listener's onVideoComplete and sends no report of its own.
        if (setting.getIRewardAdListener() != null) {
            setting.getIRewardAdListener().onVideoComplete();
        }
    }

    @Override
    public void onResume() {
        // no used
    }

    @Override
    public void onRetry(int percent) {
        // Only the quartile values pass. For example, 33 returns before anything is logged, and 25
        // continues.
        if (percent != 0 && percent != 25 && percent != 50 && percent != 75 && percent != 100) {
            return;
        }
        Logger.logWarn(AdManagerFactory.getTag(), StringCodec.decode("") + percent);

        // The chain maps each allowed percent to 1100 plus percent divided by 25, so 75 becomes
        // 1103 and 100 becomes 1104. The guard above ensures one branch always matches, so action
        // never stays 0 when the report is sent.
        int action = 0;
        if (percent == 100) {
            action = 1104;
        } else if (percent == 75) {
            action = 1103;
        } else if (percent == 50) {
            action = 1102;
        } else if (percent == 25) {
            action = 1101;
        } else if (percent == 0) {
            action = 1100;
        }

        EventReporter.getInstance().report(
                appContext, action, 1, "", position, slotId,
                setting.getPlacementId(), adManagerFactory.extraA, adManagerFactory.extraB, adManagerFactory.extraC, adManagerFactory.extraD, 0,
                setting.getUuid(), String.valueOf(setting.getAdType()), format, variant,
                extraInfo,
                String.valueOf(resultState.state), String.valueOf(resultState.reason),
                -1,
                detail.trackUrl,
                detail.brand,
                ""
        );
    }

    @Override
    public void onWait(int seconds) {
        // showSeconds comes from the current remote config on every call, so a config change takes
        // effect on the next tick.
        long showSecond = ConfigManager.getInstance().getConfig().showSeconds;
        if (showSecond <= 0L) {
            // A missing or non-positive setting falls back to 10.
            showSecond = 10L;
        }
        // only within the one-second window after the configured show time
        if (seconds >= showSecond * 1000L && seconds < (showSecond + 1) * 1000L) {
            // The argument is compared against showSecond times 1000, so with the default of 10
            // only values from 10000 through 10999 enter this block. Values before or after that
            // window do nothing at all.
            if (!loader.clicked) {
                Logger.logWarn(AdManagerFactory.getTag(), StringCodec.decode("") + seconds);

                // The flag is set before the report, so further ticks inside the same window, or a
                // report that throws, cannot trigger a second 3001.
                loader.clicked = true;

                EventReporter.getInstance().report(
                        appContext, 3001, 1, "", position, slotId,
                        setting.getPlacementId(), adManagerFactory.extraA, adManagerFactory.extraB, adManagerFactory.extraC, adManagerFactory.extraD, 0,
                        setting.getUuid(), String.valueOf(setting.getAdType()), format, variant,
                        extraInfo,
                        String.valueOf(resultState.state), String.valueOf(resultState.reason),
                        -1,
                        detail.trackUrl,
                        detail.brand,
                        ""
                );
            }

            // dataHolder.reported is shared with onProgressDetail. Whichever of the two runs first
            // sends the stage-3 entity report, and the other skips it.
            if (!dataHolder.reported) {
                Logger.logWarn(AdManagerFactory.getTag(), StringCodec.decode(""));
                dataHolder.reported = true;
                StyleAdEntity adEntity = adManagerFactory.buildEntity(dataHolder, loader);
                adManagerFactory.reportEntity(3, adEntity, "", dataHolder);
            }
        }
    }

    @Override
    public void onStop() {
        Logger.logWarn(AdManagerFactory.getTag(), StringCodec.decode(""));

        // compareAndSet makes the stage-8 entity report and the dispatchTrack call happen once,
        // even if onStop arrives twice or on different threads.
        if (dataHolder.stopped.compareAndSet(false, true)) {
            StyleAdEntity adEntity = adManagerFactory.buildEntity(dataHolder, loader);
            adManagerFactory.reportEntity(8, adEntity, "", dataHolder);

            AdDispatcher.getInstance().dispatchTrack(loader.adConfig.trackUrl, 2, 1, null);
        }

        // Unlike the block above, this code-8 report is not guarded and is sent on every onStop.
        EventReporter.getInstance().report(
                appContext, 8, 1, "", position, slotId,
                setting.getPlacementId(), adManagerFactory.extraA, adManagerFactory.extraB, adManagerFactory.extraC, adManagerFactory.extraD, 0,
                setting.getUuid(), String.valueOf(setting.getAdType()), format, variant,
                extraInfo,
                String.valueOf(resultState.state), String.valueOf(resultState.reason),
                -1,
                detail.trackUrl,
                detail.brand,
                ""
        );
    }

    @Override
    public void onSkip() {
        // Code 3002 is reported unconditionally, before the config and user checks below.
        EventReporter.getInstance().report(
                appContext, 3002, 1, "", position, slotId,
                setting.getPlacementId(), adManagerFactory.extraA, adManagerFactory.extraB, adManagerFactory.extraC, adManagerFactory.extraD, 0,
                setting.getUuid(), String.valueOf(setting.getAdType()), format, variant,
                extraInfo,
                String.valueOf(resultState.state), String.valueOf(resultState.reason),
                -1,
                detail.trackUrl,
                detail.brand,
                ""
        );

        // The extra task runs only when the config enables reporting and the Setting carries a
        // user id that is not blank. Otherwise onSkip ends after the report.
        if (ConfigManager.getInstance().getConfig().isReportEnabled() && StringUtils.isNotBlank((CharSequence) setting.getUserId())) {
            ClickReportTask report = new ClickReportTask();
            report.trackUrl = detail.trackUrl;
            report.position = position;
            report.placementId = setting.getPlacementId();
            report.userId = setting.getUserId();
            report.uuid = setting.getUuid();
            // The task is submitted to ThreadUtil.cachedExecutor rather than run inside this
            // callback.
            report.executeOnExecutor(ThreadUtil.cachedExecutor, new Void[0]);
        }
    }

    @Override
    public void onOpen() {
        // no used
    }

    @Override
    public void onProgressDetail(int progress, ActionListener actionListener) {
        Logger.logWarn(AdManagerFactory.getTag(), StringCodec.decode(""));

        // loaderMap is keyed by the Setting. The first call for a Setting builds a stage-4 entity
        // report and caches that entity, and later calls find it and skip straight to the progress
        // check. When the map is null, no entity reporting happens at all.
        if (adManagerFactory.loaderMap != null) {
            StyleAdEntity entity = adManagerFactory.loaderMap.get(setting);
            if (entity == null) {
                // This sends the stage-3 report first if onWait has not already sent it, so stage
                // 3 always precedes stage 4 for this data holder.
                if (!dataHolder.reported) {
                    StringCodec.decode("");
                    dataHolder.reported = true;
                    StyleAdEntity adEntity = adManagerFactory.buildEntity(dataHolder, loader);
                    adManagerFactory.reportEntity(3, adEntity, "", dataHolder);
                }

                StringCodec.decode("");
                // A fresh entity is built for stage 4, separate from the stage-3 one. It is the
                // stage-4 entity that is stored in the map.
                entity = adManagerFactory.buildEntity(dataHolder, loader);
                adManagerFactory.reportEntity(4, entity, "", dataHolder);
                adManagerFactory.loaderMap.put(setting, entity);
            } else {
                StringCodec.decode("");
            }
        }

        // This check is independent of the map branch above. Progress 2 reports 3004 whether or
        // not an entity was just created.
        if (progress == 2) {
            EventReporter.getInstance().report(
                    appContext, 3004, 1, "", position, slotId,
                    setting.getPlacementId(), adManagerFactory.extraA, adManagerFactory.extraB, adManagerFactory.extraC, adManagerFactory.extraD, 0,
                    setting.getUuid(), String.valueOf(setting.getAdType()), format, variant,
                    extraInfo,
                    String.valueOf(resultState.state), String.valueOf(resultState.reason),
                    -1,
                    detail.trackUrl,
                    detail.brand,
                    ""
            );
        }
    }

    @Override
    public void onStart() {
        // The code-4 report is sent before the listener hears onShowed.
        EventReporter.getInstance().report(
                appContext, 4, 1, "", position, slotId,
                setting.getPlacementId(), adManagerFactory.extraA, adManagerFactory.extraB, adManagerFactory.extraC, adManagerFactory.extraD, 0,
                setting.getUuid(), String.valueOf(setting.getAdType()), format, variant,
                extraInfo,
                String.valueOf(resultState.state), String.valueOf(resultState.reason),
                -1,
                detail.trackUrl,
                detail.brand,
                ""
        );
        if (setting.getIRewardAdListener() != null) {
            setting.getIRewardAdListener().onShowed();
        }
    }

    @Override
    public void onUpdate(int progress) {
        // Only progress 1 produces a report, code 5008. Other values are ignored without logging.
        if (progress == 1) {
            EventReporter.getInstance().report(
                    appContext, 5008, 1, "", position, slotId,
                    setting.getPlacementId(), adManagerFactory.extraA, adManagerFactory.extraB, adManagerFactory.extraC, adManagerFactory.extraD, 0,
                    setting.getUuid(), String.valueOf(setting.getAdType()), format, variant,
                    extraInfo,
                    String.valueOf(resultState.state), String.valueOf(resultState.reason),
                    -1,
                    detail.trackUrl,
                    detail.brand,
                    ""
            );
        }
    }

    // reported only once per loader
    @Override
    public void onRetrying() {
        // The guard is the loader's paused field. If that flag is already true for any reason,
        // this callback sends no 5001 at all.
        if (!loader.paused) {
            EventReporter.getInstance().report(
                    appContext, 5001, 1, "", position, slotId,
                    setting.getPlacementId(), adManagerFactory.extraA, adManagerFactory.extraB, adManagerFactory.extraC, adManagerFactory.extraD, 0,
                    setting.getUuid(), String.valueOf(setting.getAdType()), format, variant,
                    extraInfo,
                    String.valueOf(resultState.state), String.valueOf(resultState.reason),
                    -1,
                    detail.trackUrl,
                    detail.brand,
                    ""
            );
            loader.paused = true;
        }
    }

    @Override
    public void onSuccess(String filename) {
        // Forwards the filename to onDownloadStarted and sends the stage-5 entity report. No
        // EventReporter report is sent here.
        Logger.logWarn(AdManagerFactory.getTag(), StringCodec.decode(""));

        if (setting.getIRewardAdListener() != null) {
            setting.getIRewardAdListener().onDownloadStarted(filename);
        }

        StyleAdEntity adEntity = adManagerFactory.buildEntity(dataHolder, loader);
        adManagerFactory.reportEntity(5, adEntity, "", dataHolder);
    }

    @Override
    public void onSuccessWithPath(String url, String filename) {
        // The order is: code-6 report, then listener notification, then the stage-6 entity report
        // carrying the filename, then the two dispatcher calls.
        EventReporter.getInstance().report(
                appContext, 6, 1, "", position, slotId,
                setting.getPlacementId(), adManagerFactory.extraA, adManagerFactory.extraB, adManagerFactory.extraC, adManagerFactory.extraD, 0,
                setting.getUuid(), String.valueOf(setting.getAdType()), format, variant,
                extraInfo,
                String.valueOf(resultState.state), String.valueOf(resultState.reason),
                -1,
                detail.trackUrl,
                detail.brand,
                ""
        );
        if (setting.getIRewardAdListener() != null) {
            setting.getIRewardAdListener().onDownloadFinished(url, filename);
        }
        StyleAdEntity adEntity = adManagerFactory.buildEntity(dataHolder, loader);
        adManagerFactory.reportEntity(6, adEntity, filename, dataHolder);
        // The first dispatch takes brand, category and description from loader.adConfig, while
        // dispatchDetail below takes them from detail. Both pass the same cache lookup for the
        // freshly built entity.
        AdDispatcher.getInstance().dispatch(
                adEntity,
                dataHolder.cache.get(adEntity),
                loader.adConfig.brand,
                loader.adConfig.category,
                loader.adConfig.description,
                url,
                filename,
                1,
                0,
                resultState.code,
                resultState.message,
                setting.getPlacementId(),
                String.valueOf(setting.getAdType()),
                format,
                adEntity.styleName,
                3, null
        );
        AdDispatcher.Holder.INSTANCE.dispatchDetail(appContext, position, setting.getAdType(), url, detail.brand, detail.category, detail.description, "", detail.priority, detail.clickUrl, adEntity, dataHolder.cache.get(adEntity));
    }

    @Override
    public void onFailureWithMessage(String code, String message) {
        // Code 7 is reported first. The reward listener is then called with onInstalled using the
        // same code and message.
        EventReporter.getInstance().report(
                appContext, 7, 1, "", position, slotId,
                setting.getPlacementId(), adManagerFactory.extraA, adManagerFactory.extraB, adManagerFactory.extraC, adManagerFactory.extraD, 0,
                setting.getUuid(), String.valueOf(setting.getAdType()), format, variant,
                extraInfo,
                String.valueOf(resultState.state), String.valueOf(resultState.reason),
                -1,
                detail.trackUrl,
                detail.brand,
                ""
        );

        if (setting.getIRewardAdListener() != null) {
            setting.getIRewardAdListener().onInstalled(code, message);
        }

        StyleAdEntity adEntity = adManagerFactory.buildEntity(dataHolder, loader);
        // The stage-7 entity report carries the message where the other stages pass an empty
        // string or the filename.
        adManagerFactory.reportEntity(7, adEntity, message, dataHolder);

        AdConfig config = ConfigManager.getInstance().getConfig();
        // DelayedReport receives this handler, the entity, code and message, and is posted to the
        // main thread. The delay is installDelaySeconds multiplied by 1000, so a value of 3 gives
        // 3000.
        ThreadUtil.runOnMain(new DelayedReport(this, adEntity, code, message), config.installDelaySeconds * 1000);
    }

    @Override
    public void onComplete() {
        // Reports code 9 only. No listener call and no entity report follow.
        EventReporter.getInstance().report(
                appContext, 9, 1, "", position, slotId,
                setting.getPlacementId(), adManagerFactory.extraA, adManagerFactory.extraB, adManagerFactory.extraC, adManagerFactory.extraD, 0,
                setting.getUuid(), String.valueOf(setting.getAdType()), format, variant,
                extraInfo,
                String.valueOf(resultState.state), String.valueOf(resultState.reason),
                -1,
                detail.trackUrl,
                detail.brand,
                ""
        );
    }
}
