package app.ad;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static registry mapping ad instance IDs to their active
 * {@link VideoAdLoader} instances.
 *
 * <p>The ad ID is passed to the player activity as an extra.</p>
 */
public class AdRegistry {

    /**
     * Concurrent map of active loaders keyed by their
     * {@link System#identityHashCode} instance ID.
     */
    public static final Map<Integer, VideoAdLoader> ACTIVE_CONTROLLERS = new ConcurrentHashMap<>();
}
