/*
 * Base for a vender-specific loader. It keeps its vender name and a list of placements, and
 * subclasses implement load to fetch an ad and report through an AdLoadListener; the manager and
 * listeners call isLoading to decide whether to start a load or wait.
 */
package app.ads.pool;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class AdLoader {
    public final String vender;

    /**
     * Placements checked by {@link #isLoading(String)}.
     */
    public List<String> loadingPlacements;

    public AdLoader(@NotNull Context context, @NotNull String vender) {
        super();
        this.vender = vender;
        this.loadingPlacements = new ArrayList<>();
    }

    /**
     * 检查给定广告占位id是否正在加载.
     *
     * @param adPlacement 广告占位id.
     * @return 如果正在加载返回true, 否则返回false.
     */
    public final boolean isLoading(@NotNull String adPlacement) {
        boolean res;
        // This is a plain membership test, so an empty list makes every placement report not
        // loading.
        if (this.loadingPlacements.contains(adPlacement)) {
            res = true;
        } else {
            res = false;
        }

        return res;
    }

    public String getVender() {
        return this.vender;
    }

    public abstract void load(String adPlacement, AdLoadListener adLoadListener, Activity activity);
}
