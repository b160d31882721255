// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the ads one third-party SDK
// load brought (the SDK's type 5 sources) and their state.
package app.ads.interstitial2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.account.AdCacheEntry;
import app.ad2.StyleAdEntity;

public class AdDataHolder {
    public boolean valid;
    public boolean reported;
    public final AtomicBoolean handled = new AtomicBoolean();
    public final AtomicBoolean stopped = new AtomicBoolean();
    public List<StyleAdEntity> styles = new ArrayList<>();
    public List<StyleAdEntity> entities = new ArrayList<>();
    public Map<StyleAdEntity, AdCacheEntry> cache = new HashMap<>();
    public Map<StyleAdEntity, AdCacheEntry> cacheEntries = cache;
}
