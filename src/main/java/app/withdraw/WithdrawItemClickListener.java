/*
 * Click handler for one withdrawal card. It holds the adapter and the position the card was bound
 * at, and on a tap hands that position to the adapter's listener field when it is set.
 */
package app.withdraw;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.support.CardClickListener;

public final class WithdrawItemClickListener implements View.OnClickListener {
    public final WithdrawAdapter adapter;
    public final int position;


    @Override
    public final void onClick(View view) {
        // No click is reported at RecyclerView.NO_POSITION.
        if (this.position == RecyclerView.NO_POSITION) {
            return;
        }

        // Read at tap time, so a listener assigned after binding still receives the tap.
        CardClickListener listener = this.adapter.listener;
        if (listener != null) {
            listener.onItemClick(this.position);
        }
    }

    public WithdrawItemClickListener(WithdrawAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

}
