/*
 * Base for vendor loaders, each of which fetches an ad for a placement in load and reports to an
 * AdLoadListener. The placements list decides what isLoading reports, and ExpressAdManager checks
 * isLoading across every loader to decide whether to start, skip or count a fetch.
 */
package app.ad.express;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class AdLoader {
    public final String vender;
    public List<String> placements;

    public abstract void load(String adPlacement, AdLoadListener adLoadListener, Activity activity);

    public AdLoader(Context context, String vender) {
        // The context is only checked for null and is not kept.
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        } else if (vender == null) {
            Intrinsics.checkNotNullParameter(vender, "vender");
            throw null;
        } else {
            this.vender = vender;
            this.placements = new ArrayList<>();
        }
    }

    public String getVendor() {
        return this.vender;
    }

    /**
     * A null placement throws instead of returning false.
     */
    public final boolean isLoading(String placement) {
        if (placement != null) {
            return this.placements.contains(placement);
        }
        Intrinsics.throwNpe("adPlacement");
        throw null;
    }
}
