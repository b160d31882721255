// Stand-in for a part of the BJX ad SDK's ad core (an ad service, not rebuilt here): the core
// behind app.ad2.AdManager. Its ads come from its server, whose address is hidden: it reports
// every event as not done and finds no ads.
package core;

import java.util.HashMap;
import java.util.List;

import app.ad2.AdConfig;
import app.ad2.AdEntity;
import app.ad2.AdResultCode;
import app.ad2.StyleAdEntity;

public class AdManagerImpl {
    public void init() { }
    public void onAdClick(AdEntity entity) { }
    public void onAdDisplay(AdEntity entity) { }
    public AdResultCode onAdAppInstall(AdEntity entity) { return AdResultCode.APP_NOT_INSTALL; }
    public AdResultCode onAdAppDownloadStart(AdEntity entity) { return AdResultCode.APP_FILE_NOT_EXIST; }
    public AdResultCode onAdAppActive(AdEntity entity) { return AdResultCode.APP_NOT_ACTIVE; }
    public AdResultCode onAdAppDownloadSucceed(AdEntity entity, String path) { return AdResultCode.APP_FILE_NOT_EXIST; }

    public HashMap<AdConfig, List<StyleAdEntity>> getMultPositionAd(List<AdConfigWrapper> configs, long timeoutMillis) {
        return new HashMap<>();
    }
}
