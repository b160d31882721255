// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the app wall's "hot task" items.
package app.ads.interstitial2;

import android.content.Context;

import java.util.HashMap;

import app.core.entity.ad.AdStyle;

import com.pw.us.Setting;

public class HotTaskManager {
    public static final String tag = "HotTaskManager";
    public static final HotTaskManager INSTANCE = new HotTaskManager();

    public boolean isPending;
    public HashMap<AppItem, AdStyle> styleCache = new HashMap<>();
    public Setting nativeAd;
    public int entryId, entryType, entryIndex, entryFlag;

    public static HotTaskManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Setting setting) {
        nativeAd = setting;
    }

    /** Opens the item's app page; its app comes from the SDK's server, so nothing opens here. */
    public void openAdItem(Context context, AppItem item, AppWallDialogHolder.RefreshListener listener, boolean report) {
    }
}
