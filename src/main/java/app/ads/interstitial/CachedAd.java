/*
 * Base for a loaded ad held by the pool, with placement, vendor, priority and load time fixed at
 * construction; subclasses supply show and release.
 */
package app.ads.interstitial;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

/**
 * 缓存广告基类
 */
public abstract class CachedAd {

    public final String adPlacement;
    public final String vendor;
    public final int priority;
    /**
     * Compared with System.currentTimeMillis for expiry, so it must be in epoch milliseconds.
     */
    public final long loadTime;

    public CachedAd(String adPlacement, String vender, int priority, long loadTime) {
        if (adPlacement == null) {
            Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
            throw null;
        }
        if (vender == null) {
            Intrinsics.checkNotNullParameter(vender, "vender");
            throw null;
        }
        this.adPlacement = adPlacement;
        this.vendor = vender;
        this.priority = priority;
        this.loadTime = loadTime;
    }

    public abstract void show(AdInteractionListener adInteractionListener, Activity defaultActivity);

    /**
     * Called by the pool's removeExpired when this ad's age passes the validity window.
     */
    public abstract void release();

    public final long getLoadTime() {
        return this.loadTime;
    }

}
