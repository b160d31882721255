/*
 * Passes the map collected by a CacheLoadCallback, with the tag, to ConfigDispatcher.deliver.
 */
package app.ads.interstitial2;

import app.account.AdCacheEntry;
import app.ad2.StyleAdEntity;

import java.util.Map;

public class MapDispatchTask implements Runnable {

    public final ConfigDispatcher.Callback callback;

    public final String tag;

    public final ConfigDispatcher owner;

    public MapDispatchTask(ConfigDispatcher owner, ConfigDispatcher.Callback callback, String tag) {
        this.owner = owner;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void run() {
        // The callback must be a CacheLoadCallback or the cast throws. A null or empty map is
        // dropped, so deliver only ever receives entries.
        Map<StyleAdEntity, AdCacheEntry> map = ((CacheLoadCallback) this.callback).getMap();
        if (map != null && map.size() > 0) {
            this.owner.deliver(this.tag, map);
        }

    }
}
