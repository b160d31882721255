package app.checkin;

import android.view.View;

import app.support.CardClickListener;

/**
 * Reports the bound item's activityId, not its position. The position is fixed at creation, and a
 * position of -1 or no listener makes clicks do nothing.
 */
public final class TaskClickListener implements View.OnClickListener {
    public final CheckInAdapter adapter;
    public final int position;

    public TaskClickListener(CheckInAdapter checkInAdapter, int i) {
        this.adapter = checkInAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        CardClickListener itemClickListener;
        int i = this.position;
        if (!(i == -1 || (itemClickListener = this.adapter.getCardClickListener()) == null)) {
            itemClickListener.onItemClick(this.adapter.getItems().get(i).activityId);
        }
    }
}
