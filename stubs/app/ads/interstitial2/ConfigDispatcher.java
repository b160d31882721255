// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): would hand the cached third-party
// ads of a placement on; no third-party SDK is bundled with this app, so nothing takes them.
package app.ads.interstitial2;

import java.util.Map;

import app.account.AdCacheEntry;
import app.ad2.StyleAdEntity;

public class ConfigDispatcher {
    public interface Callback {
    }

    public void deliver(String tag, Map<StyleAdEntity, AdCacheEntry> map) {
    }
}
