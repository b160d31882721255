/*
 * Click handler for one MeAdapter row. It keeps the adapter and the position given at bind time,
 * and on a tap reports that position to the adapter's clickListener when one is set.
 */
package app.mine.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.support.CardClickListener;

public final class MeAdapterClickListener implements View.OnClickListener {
    public final MeAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        // Clicks at RecyclerView.NO_POSITION are dropped.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        CardClickListener listener = this.adapter.clickListener;
        // The field is read at tap time, so a listener assigned after the row was bound still
        // receives the tap.
        if (listener != null) {
            listener.onItemClick(this.position);
        }
    }

    public MeAdapterClickListener(MeAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }
}
