/*
 * Click handler for one PersonalCenterAdapter row. It keeps the adapter and the position it was
 * created with, and on a tap passes that position to the listener from adapter.getListener(),
 * doing nothing when that is null.
 */
package app.mine.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.support.CardClickListener;

public final class PersonalCenterClickListener implements View.OnClickListener {
    public final PersonalCenterAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        // Clicks at RecyclerView.NO_POSITION are dropped.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The listener is fetched at tap time, so one set after the row was bound is used.
        CardClickListener listener = adapter.getListener();
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    public PersonalCenterClickListener(PersonalCenterAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }
}
