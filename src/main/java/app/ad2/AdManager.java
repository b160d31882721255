/*
 * Service module that fronts an AdManagerImpl: onCreate builds the core, and init and every report
 * and fetch method dereference it, so onCreate must run before any of them. Each report and fetch
 * call logs its arguments at level 3, forwards to the core, then logs the elapsed milliseconds at
 * level 4. The install, download-start, active and download-succeed reports are synchronized on
 * this instance and return the core's AdResultCode, while click and display reports return
 * nothing. The multi-position fetch first checks every config against AdConfigStore and only then
 * hands the wrapped list to the core.
 */
package app.ad2;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import app.framework.ServiceModule;
import core.AdConfigStore;
import core.AdConfigWrapper;
import core.AdManagerImpl;
import core.ConfigUtils;
import core.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdManager extends ServiceModule {

    /**
     * Null until onCreate assigns it; calling init or any API method before onCreate fails with a
     * NullPointerException.
     */
    public AdManagerImpl adCore;

    @Override
    public void onCreate(Context context) {

        Logger.log(3, "AdManager", "onCreate, "
                + "context:[" + context
                + "]");

        adCore = new AdManagerImpl();
    }

    @Override
    public int getModuleType() {
        return 1;
    }

    public void init() {

        Logger.log(3, "AdManager", "[API]init");

        adCore.init();
    }

    /**
     * Synchronized on this AdManager, so it runs one at a time with the download-start, active and
     * download-succeed reports; click and display reports are not locked and may run alongside it.
     */
    public synchronized AdResultCode onAdAppInstall(final AdEntity adEntity) {

            Logger.log(3, "AdManager", "[API]onAdAppInstall, "
                       + "adEntity:[" + adEntity
                       + "]");

            // The start time is taken after the entry log, so the logged duration covers only the
            // core call.
            long mTime= System.currentTimeMillis();

            AdResultCode result = adCore.onAdAppInstall(adEntity);

            Logger.log(4, "AdManager", "[API]onAdAppInstall exec time : " +
                       (System.currentTimeMillis() - mTime) + " end...");

            return result;
    }

    public void onAdClick(final AdEntity adEntity) {

        Logger.log(3, "AdManager", "[API]onAdClick, "
                + "adEntity:[" + adEntity
                + "]");

        long time = System.currentTimeMillis();

        // The core's outcome is discarded here; unlike the synchronized reports, this method
        // returns nothing.
        adCore.onAdClick(adEntity);

        Logger.log(4, "AdManager", "[API]onAdClick exec time : " + (System.currentTimeMillis() - time)
                + " end...");
    }

    public void onAdDisplay(AdEntity adEntity) {

        Logger.log(3, "AdManager", "[API]onAdDisplay, "
                + "adEntity:[" + adEntity
                + "]");

        long time = System.currentTimeMillis();
        adCore.onAdDisplay(adEntity);
        Logger.log(4, "AdManager", "[API]onAdDisplay exec time : " + (System.currentTimeMillis() - time)
                + " end...");

    }

    /**
     * Fetches ads for several positions; must not be called on the main thread.
     * Every config must be registered, otherwise an IllegalArgumentException is thrown.
     */
    public HashMap<AdConfig, List<StyleAdEntity>> getMultPositionAd (List<AdConfig> mAdConfig, long mTimeoutMillis){

        Logger.log(3, "AdManager", "[API]getMultPositionAd, "
                + "mAdConfig:[" + mAdConfig
                + "]"
                + "mTimeoutMillis:[" + mTimeoutMillis
                + "]"
        );

        List<AdConfigWrapper>  list = new ArrayList<>();
        // The thread and timeout checks sit inside the loop, so a null or empty list skips them
        // and an empty wrapper list goes straight to the core.
        if(mAdConfig != null && mAdConfig.size() > 0){
            for(AdConfig multConfig : mAdConfig){
                 // Checked on every element, so a call from the main thread throws on the first
                 // config before anything is added to the list.
                 if (Looper.myLooper() == Looper.getMainLooper()) {
                     throw new IllegalStateException("calling on main thread may lead to deadlock and/or ANRs");
                 }
                 if (mTimeoutMillis < 0) {
                     throw new IllegalArgumentException("TimeoutMillis less than zero");
                 }
                // The wrapper exposes the config and the key it is registered under; both are read
                // below.
                AdConfigWrapper configWrapper = new AdConfigWrapper(multConfig);
                 boolean configured = false;
                 // A null config or an empty key leaves configured false, which leads to the
                 // exception below.
                 if (configWrapper.config != null && !TextUtils.isEmpty(configWrapper.key)) {
                     // The expected position is normally the current process name.
                     String position = ConfigUtils.getProcessName();
                     AdConfig config = configWrapper.config;
                     AdConfig.AdCategory category = config.category;
                     // coin ads and ads with a source type are expected under the default position
                     if (category == AdConfig.AdCategory.COIN_DOWNLOAD_APP_AD || category == AdConfig.AdCategory.COIN_DOWNLOAD_GAME_AD
                             || category == AdConfig.AdCategory.COIN_CARD_GIVE || category == AdConfig.AdCategory.COIN_VIDEO_EXIT
                             || config.sourceType > 0) {
                         // For the four coin categories, or any sourceType above zero, the
                         // expected position becomes the store's default position instead of the
                         // process name.
                         position = AdConfigStore.defaultPosition;
                     }
                     // The store is consulted only when the wrapper's key equals the expected
                     // position; for example, an ordinary category whose key differs from the
                     // process name throws without any lookup.
                     if (position.equals(configWrapper.key)) {
                         configured = AdConfigStore.configMap.containsKey(configWrapper);
                     }
                 }
                 if (!configured) {
                     // One unregistered config aborts the whole call, so none of the configs reach
                     // the core and nothing is fetched.
                     throw new IllegalArgumentException("[AdConfig ：" + multConfig + "] Ad Not Config ");
                 }
                 list.add(configWrapper);
            }
        }

        long mTime= System.currentTimeMillis();

        // The timeout passed to the core has already been checked to be zero or more whenever the
        // list was non-empty.
        HashMap<AdConfig, List<StyleAdEntity>> result = adCore.getMultPositionAd(list, mTimeoutMillis);

        Logger.log(4, "AdManager", new StringBuilder("[API]getMultPositionAd result : ")
                .append(result.size()+"")
                .append(" exec time : ")
                .append(System.currentTimeMillis() - mTime)
                .append(" end...")
                .toString());

        return result;
    }

    /**
     * Synchronized like the other app lifecycle reports, so download-start cannot interleave with
     * install, active or download-succeed reports on this instance.
     */
    public synchronized AdResultCode onAdAppDownloadStart(final AdEntity adEntity) {

            Logger.log(3, "AdManager", "[API]onAdAppDownloadStart, "
                       + "adEntity:[" + adEntity
                       + "]");

            long mTime= System.currentTimeMillis();

             AdResultCode result = adCore.onAdAppDownloadStart(adEntity);

            Logger.log(4, "AdManager", "[API]onAdAppDownloadStart exec time : " +
                       (System.currentTimeMillis() - mTime) + " end...");

            return result;
    }

    /**
     * Same log, time and delegate pattern as the other synchronized reports; the core decides the
     * AdResultCode.
     */
    public synchronized AdResultCode onAdAppActive(AdEntity adEntity) {

        Logger.log(3, "AdManager", "[API]onAdAppActive, "
                + "adEntity:[" + adEntity
                + "]");

        long mTime= System.currentTimeMillis();

        AdResultCode result = adCore.onAdAppActive(adEntity);

        Logger.log(4, "AdManager", "[API]onAdAppActive exec time : " +
                (System.currentTimeMillis() - mTime) + " end...");
        return result;
    }

    /**
     * @param appPath path of the downloaded app file
     */
    public synchronized AdResultCode onAdAppDownloadSucceed(AdEntity adEntity, String appPath) {

        Logger.log(3, "AdManager", "[API]onAdAppDownloadSucceed, "
                + "adEntity:[" + adEntity
                + "]"
                + "appPath:[" + appPath
                + "]"
        );

        long mTime= System.currentTimeMillis();

        // Both the entity and the file path are forwarded unchanged; the core decides the outcome,
        // such as APP_FILE_NOT_EXIST.
        AdResultCode result  = adCore.onAdAppDownloadSucceed(adEntity,appPath);

        Logger.log(4, "AdManager", "[API]onAdAppDownloadSucceed exec time : " +
                (System.currentTimeMillis() - mTime) + " end...");

        return result;
    }
}
