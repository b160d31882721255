// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the SDK's bridge to third-party
// ad SDKs (its config's type 5 sources). No third-party SDK is bundled with this app, so the
// bridge is never enabled and a load through it tells its callback that the load failed.
package app.ads.interstitial2;

import android.content.Context;

import java.util.HashMap;

import app.ad.VideoAdLoader;
import app.ad2.StyleAdEntity;

import com.pw.us.AdInfo;
import com.pw.us.Setting;

public class AdManagerFactory {
    public static final AdManagerFactory INSTANCE = new AdManagerFactory();

    public interface ResultCallback {
        void onAdLoaded(AdDataHolder dataHolder);
    }

    public int appId, channelId, deviceId, sdkVersion;
    public int extraA, extraB, extraC, extraD;
    public HashMap<Setting, StyleAdEntity> loaderMap = new HashMap<>();

    public static AdManagerFactory getInstance() {
        return INSTANCE;
    }

    public static String getTag() {
        return "AdManagerFactory";
    }

    public static StyleAdEntity findStyle(AdManagerFactory factory, AdDataHolder holder) {
        return holder.entities.isEmpty() ? null : holder.entities.get(0);
    }

    public static AdInfo buildAdInfo(AdManagerFactory factory, AdDataHolder holder) {
        StyleAdEntity style = findStyle(factory, holder);
        return style == null ? new AdInfo("", "", "", "", "", "", "")
                : new AdInfo(style.mainTitle, style.subTitle, style.iconUrl, style.pkgName, "", style.btnText, style.bigPicUrl);
    }

    public static void loadAd(AdManagerFactory factory, Context context, Setting setting, int slot, String tag, int position, AdDataHolder holder, ActivityTracker.LoadCallback callback) {
        callback.onResult(((AdExtras) setting.getObject2()).getResultState().failCode, new AdCallbackWrapper(setting));
    }

    public static void reloadAd(AdManagerFactory factory, Context context, Setting setting, int slot, String tag, int position, AdDataHolder holder, ActivityTracker.LoadCallback callback) {
        loadAd(factory, context, setting, slot, tag, position, holder, callback);
    }

    /** Re-reads the bridge's settings after the SDK's config changed. */
    public void refresh() {
    }

    public boolean isAvailable() { return false; }
    public boolean isEnabled() { return false; }

    public StyleAdEntity createEntity(AdDataHolder holder, AdParams params) { return findStyle(this, holder); }
    public StyleAdEntity buildEntity(AdDataHolder holder, VideoAdLoader loader) { return findStyle(this, holder); }

    public void notifyState(int state, StyleAdEntity entity, String message, AdDataHolder holder) { }
    public void reportStatus(int state, StyleAdEntity entity, String message, AdDataHolder holder) { }
    public void reportEntity(int state, StyleAdEntity entity, String message, AdDataHolder holder) { }
}
