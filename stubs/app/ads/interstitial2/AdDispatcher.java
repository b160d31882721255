// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): sends the SDK's tracking events
// (app-wall tasks, downloads, installs) to its server, whose address is hidden, so it sends nothing: it
// hands each to Logger.logWarn, which does nothing; a task or removal then calls its refresh callback.
package app.ads.interstitial2;

import android.content.Context;

import app.account.AdCacheEntry;
import app.ad2.StyleAdEntity;
import app.core.entity.ad.AdStyle;
import app.util.Logger;

/**
 * Each sending method ends in log, which joins an event tag with a few of its arguments and hands
 * them to Logger.logWarn; the other arguments are dropped. dispatchPackageEvent, addCallback and
 * dispatchDetail only forward to a dispatch overload, and dispatchDetail passes the priority as
 * the title text. Only dispatchTask and dispatchRemoval do more: they call their refresh callback
 * straight away when it is not null.
 */
public class AdDispatcher {
    public static class Holder {
        public static final AdDispatcher instance = new AdDispatcher();
        public static final AdDispatcher INSTANCE = instance;
    }

    public static AdDispatcher getInstance() {
        return Holder.instance;
    }

    public void dispatch(String url, int event, int result, Object extra) { log("url", url, event, result); }
    public void dispatchTrack(String url, int event, int result, Object extra) { log("track", url, event, result); }
    public void dispatch(Context context, int event, AdStyle ad, String key, String extra) { log("task", event, key); }
    public void dispatchTask(String packageName, int event, int result, RefreshContract.RefreshCallback callback) {
        log("task", packageName, event, result);
        if (callback != null) callback.onRefresh();
    }

    public void dispatchRemoval(String packageName, RefreshContract.RefreshCallback callback) {
        log("removal", packageName);
        if (callback != null) callback.onRefresh();
    }

    public void dispatch(StyleAdEntity style, AdCacheEntry cache, String brand, String category, String description, String packageName,
                         String path, int event, int result, int source, String sourceName, String placementId, String adType,
                         int position, String channel, int kind, Object extra) {
        log("package", packageName, path, event, result, placementId, position);
    }

    public void dispatchPackageEvent(StyleAdEntity style, AdCacheEntry cache, String brand, String category, String description, String packageName,
                                     String path, int event, int result, int source, String sourceName, String placementId, String adType,
                                     int position, String channel, int kind, Object extra) {
        dispatch(style, cache, brand, category, description, packageName, path, event, result, source, sourceName, placementId, adType, position, channel, kind, extra);
    }

    public void dispatch(Context context, int source, int adType, String url, String brand, String category, String description,
                         String imageUrl, String title, String clickUrl, StyleAdEntity style, AdCacheEntry cache) {
        log("detail", source, adType, url, clickUrl);
    }

    public void addCallback(Context context, int source, int adType, String url, String brand, String category, String description,
                            String imageUrl, String title, String clickUrl, StyleAdEntity style, AdCacheEntry cache) {
        dispatch(context, source, adType, url, brand, category, description, imageUrl, title, clickUrl, style, cache);
    }

    public void dispatchDetail(Context context, int source, int adType, String url, String brand, String category, String description,
                               String imageUrl, int priority, String clickUrl, StyleAdEntity style, AdCacheEntry cache) {
        dispatch(context, source, adType, url, brand, category, description, imageUrl, String.valueOf(priority), clickUrl, style, cache);
    }

    public void log(String event, Object... values) {
        Logger.logWarn("AdDispatcher", event + " " + java.util.Arrays.toString(values));
    }
}
