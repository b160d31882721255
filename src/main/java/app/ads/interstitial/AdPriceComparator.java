/*
 * Orders CachedAd by priority, highest first: priorities 1, 5, 3 sort to 5, 3, 1.
 */
package app.ads.interstitial;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * 按 priority 从高到低排列广告
 */
public final class AdPriceComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T t1, T t2) {
        return ComparisonsKt.compareValues(((CachedAd) t2).priority, ((CachedAd) t1).priority);
    }

}
