// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): a callback holding the cached
// third-party ads it loaded.
package app.ads.interstitial2;

import java.util.HashMap;
import java.util.Map;

import app.account.AdCacheEntry;
import app.ad2.StyleAdEntity;

public class CacheLoadCallback implements ConfigDispatcher.Callback {
    public final Map<StyleAdEntity, AdCacheEntry> map = new HashMap<>();

    public Map<StyleAdEntity, AdCacheEntry> getMap() {
        return map;
    }
}
