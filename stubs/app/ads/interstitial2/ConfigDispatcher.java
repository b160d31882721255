// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): hands the cached third-party
// ads of a placement on.
package app.ads.interstitial2;

import java.util.HashMap;
import java.util.Map;

import app.account.AdCacheEntry;
import app.ad2.StyleAdEntity;

public class ConfigDispatcher {
    public interface Callback {
    }

    public final Map<String, Map<StyleAdEntity, AdCacheEntry>> delivered = new HashMap<>();

    public void deliver(String tag, Map<StyleAdEntity, AdCacheEntry> map) {
        delivered.put(tag, map);
    }
}
