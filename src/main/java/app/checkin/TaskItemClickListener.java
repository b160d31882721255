/*
 * Forwards a row click to the adapter's itemClickListener with the position fixed when the row was
 * bound. The click does nothing when that position is -1 or no listener is set.
 */
package app.checkin;

import android.view.View;

import app.support.CardClickListener;

public final class TaskItemClickListener implements View.OnClickListener {
    public final TaskAdapter adapter;
    public final int position;

    public TaskItemClickListener(TaskAdapter taskAdapter, int i) {
        this.adapter = taskAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        CardClickListener itemClickListener;
        int i = this.position;
        if (!(i == -1 || (itemClickListener = this.adapter.itemClickListener) == null)) {
            itemClickListener.onItemClick(i);
        }
    }
}
