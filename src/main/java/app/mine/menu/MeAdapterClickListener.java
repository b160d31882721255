package app.mine.menu;

import android.view.View;

import app.support.CardClickListener;

/**
 * Forwards a row click with the position fixed at bind time. The adapter's listener is read at
 * click time.
 */
public final class MeAdapterClickListener implements View.OnClickListener {
    public final MeAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        // -1 is RecyclerView.NO_POSITION, and such clicks are dropped.
        if (position == -1) {
            return;
        }
        CardClickListener listener = this.adapter.clickListener;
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
