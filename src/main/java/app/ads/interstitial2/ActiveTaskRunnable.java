/*
 * Replays a saved PendingTask for the app wall when run. A type 1 task goes to
 * AppWallDialogHolder.handleDownloadClick with the holder's stored refresh listener. A type 2 task
 * goes through the HotTaskManager singleton, and any other type does nothing. The type 2 path runs
 * only while the manager is not pending. Its reward steps run at most once per package per day,
 * because they are gated by isRecorded(2, ...) and followed by recordBanner.
 */
package app.ads.interstitial2;

import android.content.Context;

import java.util.HashMap;

import app.core.entity.ad.AdStyle;
import app.ads.interstitial2.AdDispatcher;
import app.ads.interstitial2.AppDetail;
import app.ads.interstitial2.AppItem;
import app.ads.interstitial2.EventReporter;
import app.util.Logger;

public class ActiveTaskRunnable implements Runnable {

    public final AppWallDialogHolder holder;
    public final PendingTask task;
    public final Context context;

    public ActiveTaskRunnable(AppWallDialogHolder holder, PendingTask task, Context context) {
        this.holder = holder;
        this.task = task;
        this.context = context;
    }

    @Override
    public void run() {
        // Reads the item and its detail from the task, so a type 1 task must carry an item with a
        // non-null detail.
        if (task.type == 1) {
            Logger.logWarn(AppWallDialogHolder.getLogTag(), "aw active like");
            AppItem appItem = task.item;
            AppDetail detail = appItem.detail;
            holder.handleDownloadClick(context, detail, appItem, detail.uuid, holder.refreshListener);
        }
        // Both checks are plain ifs, but a task has one type, so at most one branch runs.
        if (task.type == 2) {
            Logger.logWarn(AppWallDialogHolder.getLogTag(), "aw active hot");
            HotTaskManager manager = HotTaskManager.getInstance();
            Context context = this.context;
            AppItem appItem = task.item;
            AppDetail detail = appItem.detail;
            AppWallDialogHolder.RefreshListener refreshListener = holder.refreshListener;
            // onItemClick sets isPending to true, and from then on this whole branch does nothing.
            if (!manager.isPending) {
                String logTag = HotTaskManager.tag;
                HashMap<AppItem, AdStyle> styleCache = manager.styleCache;
                // Dispatch an item only the first time it is seen
                if (styleCache != null && styleCache.get(appItem) == null) {
                    AdDispatcher.getInstance().dispatch(context, 2, appItem.adId, appItem.adKey, "");
                    manager.styleCache.put(appItem, appItem.adId);
                }
                // This is the same once-a-day gate as handleDownloadClick. recordBanner stores
                // today's time, so a second run on the same day skips the dispatch, the reward
                // fetch and the report.
                if (!AppWallDialogHolder.InstanceHolder.instance.isRecorded(2, detail.packageName)) {
                    AdDispatcher.getInstance().dispatchTask(detail.packageName, 2, 1, new RefreshDispatcher(manager, refreshListener));
                    AppWallDialogHolder.InstanceHolder.instance.recordBanner(context, detail.packageName);
                    AppWallDialogHolder.InstanceHolder.instance.fetchReward(context, detail);
                    // This report takes its placement and entry values from the manager, not the
                    // holder's pageId and config values used by AppWallDialogHolder.report, and it
                    // is skipped when no native ad is held.
                    if (manager.nativeAd != null) {
                        EventReporter.getInstance().report(context, 8, 1, "", detail.reportType, detail.reportData, manager.nativeAd.getPlacementId(), manager.entryId, manager.entryType, manager.entryIndex, manager.entryFlag, 0, detail.uuid, detail.adTypeStr, detail.subType, 2, detail.extraStr, "", "", detail.resultCode, detail.coin, detail.packageName, detail.source);
                    }
                }
            }
        }
    }
}
