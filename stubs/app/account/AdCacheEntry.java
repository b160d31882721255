// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): a cached third-party ad.
package app.account;

public class AdCacheEntry {
}
