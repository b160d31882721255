/*
 * Holds process-wide splash ad state: sampling values read once from ConfigManager, a fixed
 * sourceId, and a map from each Setting to the entity first recorded for it. loadSplashAd builds
 * an AdDetail according to source type and records the entity on a Setting's first load. It then
 * hands the detail and a new SplashAdCallback to AdActions.openLink. Each callback reads sourceId
 * and the sampling fields from this instance, so those stay 0 in reports until loadConfig
 * succeeds.
 */
package app.ads.interstitial2;

import com.pw.us.Setting;

import android.content.Context;

import app.ad.AdActions;
import app.ad.load.ActionListener;
import app.ad.load.AdDetail;
import app.ad.load.AppInfo;
import app.ad2.StyleAdEntity;
import app.util.Logger;
import app.util.StringCodec;

import common.util.StringUtils;

import java.util.HashMap;

// Singleton Holder
public class SplashAdManager {
    /**
     * Keyed by Setting, so lookups depend on Setting's equals and hashCode; this class only adds
     * entries.
     */
    public HashMap<Setting, StyleAdEntity> loadedAds = new HashMap<>();

    public int sampleRate;
    public int sampleLimit;
    public int sampleWindow;
    public int sourceId = 343;

    /**
     * True only after a non-null config was read; until then each loadConfig call tries again.
     */
    public boolean configLoaded = false;

    public static SplashAdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * INSTANCE is built when getInstance first touches this holder, and JVM class initialization
     * guarantees it is built once.
     */
    public static class InstanceHolder {
        public static final SplashAdManager INSTANCE = new SplashAdManager();
    }

    private SplashAdManager() {}

    public final void reportLoadError(Context context, AdParams adParams) {
        try {
            EventReporter.getInstance().report(context, 5008, 1, "",
                adParams.sourceType, adParams.sourceName, adParams.slotId,
                sourceId, sampleRate, sampleLimit, sampleWindow, 0,
                adParams.requestId, String.valueOf(adParams.adType), adParams.rank,
                adParams.extraInfo, adParams.appId, "", "", -1,
                adParams.requestKey, adParams.channel, "");
        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, "");
        }
    }

    /**
     * Used for source types 6 and 8. It copies AdParams fields into an AdDetail with an empty
     * title, then lets applyReplacements adjust it. On an error the partly filled detail is
     * returned.
     */
    public final AdDetail toRequestInfo(AdParams adParams) {
        AdDetail detail = new AdDetail();
        try {
            detail.title = "";
            detail.category = adParams.groupId;
            detail.brand = adParams.channel;
            detail.description = adParams.bidToken;
            detail.clickUrl = adParams.jumpUrl;
            detail.trackUrl = adParams.requestKey;
            detail.reportUrl = adParams.reportUrl;
            detail.templateId = adParams.templateId;
            AdActions.applyReplacements(detail, new ActionListener(), false);
        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, "");
        }
        return detail;
    }

    /**
     * Used for source type 5. It copies the first matching entity's fields into the detail. With
     * no match, a null or empty list, or an exception, it returns a blank AdDetail.
     */
    public final AdDetail findRequestInfo(AdDataHolder holder, AdParams adParams) {
        AdDetail detail = new AdDetail();
        try {
            if (holder.entities != null && holder.entities.size() > 0) {
                int count = holder.entities.size();
                for (int i = 0; i < count; i++) {
                    StyleAdEntity entity = holder.entities.get(i);
                    // Both fields must match: an entity with the right pkgName but a different
                    // iconUrl is skipped. A null pkgName or iconUrl throws, which ends the scan
                    // through the catch.
                    if (!entity.pkgName.equals(adParams.requestKey) || !entity.iconUrl.equals(adParams.bidToken)) continue;
                    detail.title = entity.mainTitle;
                    detail.category = entity.subTitle;
                    detail.brand = entity.btnText;
                    detail.description = entity.iconUrl;
                    detail.clickUrl = entity.downloadUrl;
                    detail.trackUrl = entity.pkgName;
                    detail.reportUrl = entity.jumpUrl;
                    break;
                }
            }
        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, "");
        }
        return detail;
    }

    /**
     * Exceptions are swallowed silently, leaving configLoaded false for the next call.
     */
    public void loadConfig() {
        try {
            if (configLoaded) return;
            AdConfig config = ConfigManager.getInstance().getConfig();
            if (config != null) {
                sourceId = 343;
                sampleRate = config.sampleRate;
                sampleLimit = config.sampleLimit;
                sampleWindow = config.sampleWindow;
                configLoaded = true;
            }
        } catch (Throwable ignored) {}
    }

    public void reportLoadStart(Context context, AdParams adParams) {
        try {
            EventReporter.getInstance().report(context, 5007, 1, "",
                adParams.sourceType, adParams.sourceName, adParams.slotId,
                sourceId, sampleRate, sampleLimit, sampleWindow, 0,
                adParams.requestId, String.valueOf(adParams.adType), adParams.rank,
                adParams.extraInfo, adParams.appId, "", "", -1,
                adParams.requestKey, adParams.channel, "");
        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, "");
        }
    }

    /**
     * Sends events 3 and 4 back to back with identical arguments, fires the AppInfo tag URLs,
     * notifies state 3 for source type 5, then calls onShowed.
     */
    public void reportShown(Context context, AdParams adParams, Setting setting, AdLoaderWrapper loader) {
        EventReporter.getInstance().report(context.getApplicationContext(), 3, 1, "",
                adParams.sourceType, adParams.sourceName, setting.getPlacementId(), sourceId,
                sampleRate, sampleLimit, sampleWindow, 0, setting.getUuid(),
                String.valueOf(setting.getAdType()), adParams.rank, adParams.extraInfo,
                adParams.appId, "", "", -1,
                adParams.requestKey, adParams.channel, "");
        EventReporter.getInstance().report(context.getApplicationContext(), 4, 1, "",
                adParams.sourceType, adParams.sourceName, setting.getPlacementId(), sourceId,
                sampleRate, sampleLimit, sampleWindow, 0, setting.getUuid(),
                String.valueOf(setting.getAdType()), adParams.rank, adParams.extraInfo,
                adParams.appId, "", "", -1,
                adParams.requestKey, adParams.channel, "");
        Object bean = loader.getOriginBean();
        if (bean instanceof AppInfo) {
            AdActions.fireUrlArray(((AppInfo) bean).tags);
        }
        if (adParams.sourceType == 5) {
            StringCodec.decode("");
            // For source type 5 the origin bean must be an AdDataHolder, or this cast throws out
            // of reportShown, which has no catch.
            AdDataHolder holder = (AdDataHolder) loader.getOriginBean();
            StyleAdEntity entity = AdManagerFactory.getInstance().createEntity(holder, adParams);
            AdManagerFactory.getInstance().notifyState(3, entity, "", holder);
        }
        if (setting.getSplashAdListener() != null) {
            setting.getSplashAdListener().onShowed();
        }
    }

    public void loadSplashAd(final Context context, Setting setting, AdLoaderWrapper loader,
                      AdParams adParams, ActionListener listener,
                      AdLoaderWrapper.LoaderListener loaderListener) {
        try {
            Object origin = loader.getOriginBean();
            AdDetail detail = new AdDetail();
            // Source types 5, 6 and 8 get a filled AdDetail; any other type opens the link with an
            // empty one.
            if (adParams.sourceType == 5) {
                detail = findRequestInfo((AdDataHolder) origin, adParams);
            }
            if (adParams.sourceType == 6 || adParams.sourceType == 8) {
                detail = toRequestInfo(adParams);
            }
            // Only the first load for a given Setting creates, notifies (state 4) and stores an
            // entity. Later loads for an equal Setting skip this but still open the link.
            if (adParams.sourceType == 5 && loadedAds != null) {
                StyleAdEntity existing = loadedAds.get(setting);
                if (existing != null) {
                    Logger.logWarn("", StringCodec.decode(""));
                } else {
                    Logger.logWarn("", StringCodec.decode(""));
                    StyleAdEntity entity = AdManagerFactory.getInstance().createEntity((AdDataHolder) origin, adParams);
                    AdManagerFactory.getInstance().notifyState(4, entity, "", (AdDataHolder) origin);
                    loadedAds.put(setting, entity);
                }
            }
            AdActions.openLink(context, detail, listener, new SplashAdCallback(
                    SplashAdManager.this, adParams, context, origin, setting, loaderListener
            ), null);
        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, "");
        }
    }

    /**
     * Static bridge used by SplashAdCallback.onUpdate to send event 5008 through reportLoadError.
     */
    public static void reportEvent(SplashAdManager manager, Context context, AdParams params) {
        manager.reportLoadError(context, params);
    }

    public static String tag() {
        return "";
    }
}
