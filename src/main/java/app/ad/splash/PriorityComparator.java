/*
 * Orders AdProvider items by descending priority by comparing the second to the first, so
 * priorities 1, 5, 3 sort to 5, 3, 1.
 */
package app.ad.splash;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class PriorityComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(Integer.valueOf(((AdProvider) t2).priority), Integer.valueOf(((AdProvider) t).priority));
    }
}
