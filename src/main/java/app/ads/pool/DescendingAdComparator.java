/*
 * Orders CachedAd entries by priority, highest first, by comparing the second argument's priority
 * against the first's.
 */
package app.ads.pool;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class DescendingAdComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(Integer.valueOf(((CachedAd) t2).priority), Integer.valueOf(((CachedAd) t).priority));
    }
}
