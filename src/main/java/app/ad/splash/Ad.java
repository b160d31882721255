/*
 * Base type for a loaded splash ad, holding its placement, vendor, weight and load time, all fixed
 * at construction; each subclass implements show to draw the ad into a ViewGroup and report
 * clicks, views and dismissal through AdCloseEvents.
 */
package app.ad.splash;

import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public abstract class Ad {
    public final String adPlacement;
    public final String vendor;
    public final int weight;
    public final long loadedAt;

    /**
     * A null placement or vendor makes the constructor throw before any field is assigned.
     */
    public Ad(String adPlacement, String vendor, int weight, long loadedAt) {
        if (adPlacement == null) {
            Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
            throw null;
        }
        if (vendor == null) {
            Intrinsics.checkNotNullParameter(vendor, "vender");
            throw null;
        }
        this.adPlacement = adPlacement;
        this.vendor = vendor;
        this.weight = weight;
        this.loadedAt = loadedAt;
    }

    public final long getLoadedAt() {
        return loadedAt;
    }

    public abstract void show(ViewGroup viewGroup, AdCloseEvents adCloseEvents);
}
