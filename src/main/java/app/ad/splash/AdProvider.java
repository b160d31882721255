/*
 * Base type for an ad source, holding a vendor, a priority and the placements it serves; each
 * subclass implements show to display an ad for a placement in an Activity and reports the outcome
 * through AdListener.
 */
package app.ad.splash;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public abstract class AdProvider {
    public List<String> placements;
    public String vendor = "";
    public int priority;

    public abstract void show(String adPlacement, AdListener adListener, Activity activity);

    /**
     * The placement list starts empty, so this returns false until placements are added to it.
     */
    public final boolean isPlacementAllowed(String adPlacement) {
        if (adPlacement == null) {
            Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
            throw null;
        }
        return placements.contains(adPlacement);
    }

    public AdProvider(Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        placements = new ArrayList();
    }
}
