/*
 * Click handler for an app wall task item. It forces the item's status to 2 so onItemClick takes
 * its launch-or-remove branch, after saving a type 1 pending task for the package.
 */
package app.ads.interstitial2;

import android.content.Context;
import android.view.View;

import app.ads.interstitial2.AppItem;

public class TaskClickListener implements View.OnClickListener {

    public final AppWallDialogHolder holder;
    public final AppItem item;
    public final Context context;
    public final String key;
    public final AppWallDialogHolder.RefreshListener listener;

    public TaskClickListener(AppWallDialogHolder holder, AppItem item, Context context, String key, AppWallDialogHolder.RefreshListener listener) {
        this.holder = holder;
        this.item = item;
        this.context = context;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        item.detail.status = 2;
        holder.savePending(item.detail.packageName, item, 1, true);
        // get() is called directly on holder.activityRef, so an earlier onItemClick must already
        // have set it.
        holder.onItemClick(holder.activityRef.get(), context, item, key, false, listener);

    }
}
