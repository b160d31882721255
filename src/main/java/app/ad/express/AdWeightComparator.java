/*
 * Sorts ExpressAd items from highest priority to lowest by comparing the second item's priority
 * against the first's.
 */
package app.ad.express;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class AdWeightComparator<T> implements Comparator<T> {
    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(Integer.valueOf(((ExpressAd) t2).priority), Integer.valueOf(((ExpressAd) t).priority));
    }
}
