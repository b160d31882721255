/*
 * A loaded ad waiting to be shown. It records the placement, vender, priority and load time that
 * the manager uses to pick it and judge its age, and subclasses implement show.
 */
package app.ads.pool;

import android.app.Activity;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public abstract class CachedAd {
    public final String placement;
    public final String vender;
    public final int priority;
    public final long loadTime;

    public CachedAd(@NotNull String adPlacement, @NotNull String vender, int priority, long loadTime, WeakReference reference, int mask) {
        super();
        // Default-argument mask bit; the value is not used further.
        int defaultsMask = mask & 0x10;
        this.placement = adPlacement;
        this.vender = vender;
        this.priority = priority;
        this.loadTime = loadTime;
    }

    /**
     * Age checks subtract this from System.currentTimeMillis(), so it is read as epoch
     * milliseconds.
     */
    public final long getLoadTime() {
        return this.loadTime;
    }

    public abstract void show(AdShowListener adShowListener, Activity activity);
}
