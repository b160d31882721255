/*
 * Base for vendor-specific ad loaders: a subclass fetches an ad for a placement and reports it
 * through AdLoadCallback. The vendor string is what the pool compares with CachedAd.vendor. The
 * placements list starts empty, is publicly mutable and is the only input to supportsPlacement.
 */
package app.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告加载器基类
 */
public abstract class AdLoader {

    public final String vendor;

    /**
     * When any loader lists a placement here, the manager starts no new loads for it and both
     * listeners hold back failure reports for it.
     */
    public List<String> placements;


    public AdLoader(Context context, String vendor) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (vendor == null) {
            Intrinsics.checkNotNullParameter(vendor, "vender");
            throw null;
        }
        this.vendor = vendor;
        this.placements = new ArrayList();
    }

    /**
     * 加载广告
     *
     * @param adPlacement 广告位
     * @param listener    加载结果监听
     */
    public abstract void load(String adPlacement, AdLoadCallback listener, Activity activity);

    //拿到当前广告商
    public String getVendor() {
        return vendor;
    }


    /**
     * 是否支持该广告位
     *
     * @param adPlacement 广告位
     * @return true支持
     */
    public final boolean supportsPlacement(String adPlacement) {
        if (adPlacement == null) {
            Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
            throw null;
        }
        return placements.contains(adPlacement);
    }
}
