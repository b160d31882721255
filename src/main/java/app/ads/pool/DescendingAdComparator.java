package app.ads.pool;

import app.util.CollectionUtils;

import java.util.Comparator;

/**
 * Elements must be CachedAd, or the casts throw.
 */
public final class DescendingAdComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        // Arguments are swapped so higher priority sorts first.
        return CollectionUtils.compareValues(Integer.valueOf(((CachedAd) t2).priority), Integer.valueOf(((CachedAd) t).priority));
    }
}
