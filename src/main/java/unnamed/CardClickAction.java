package unnamed;

import android.view.View;

import app.luckydraw.card.CardAdapter;

/**
 * A lucky-draw card's button (0) or whole row (1) clicked: either hands the card's position to the
 * adapter's listener.
 */
public final class CardClickAction implements View.OnClickListener {
    public final int target;
    public final int position;
    public final CardAdapter adapter;

    public CardClickAction(int target, int position, CardAdapter adapter) {
        this.target = target;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position);
        }
    }
}
