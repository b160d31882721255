/*
 * Base for one loaded ad, tagged with the placement it was fetched for, its vendor, a priority and
 * its load time. ExpressAdManager compares the vendor and the timestamp with the current time to
 * judge whether a pooled ad is still fresh. Subclasses supply load and show2.
 */
package app.ad.express;

import android.app.Activity;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public abstract class ExpressAd {
    /**
     * 关联广告位
     */
    public final String placement;
    /**
     * 平台信息（来源）
     */
    public final String vender;
    /**
     * 广告的优先级
     */
    public final int priority;
    /**
     * 广告加载成功时的时间戳
     */
    public final long timestamp;

    /**
     * @param placement 广告位
     * @param vender 平台信息（来源）
     * @param priority 广告的优先级
     * @param timestamp 广告加载成功时的时间戳
     */
    public ExpressAd(String placement, String vender, int priority, long timestamp) {
        // A null placement or vender throws before any field is set; priority and timestamp are
        // stored as given, with no range check.
        if (placement == null) {
            Intrinsics.checkNotNullParameter(placement, "adPlacement");
            throw null;
        } else if (vender == null) {
            Intrinsics.checkNotNullParameter(vender, "vender");
            throw null;
        } else {
            this.placement = placement;
            this.vender = vender;
            this.priority = priority;
            this.timestamp = timestamp;
        }
    }

    /**
     * 广告加载成功时的时间戳
     */
    public final long getTimestamp() {
        return timestamp;
    }

    public abstract void show2(ViewGroup vg, AdInteractionListener listener, Activity activity);

    public abstract void load();
}
