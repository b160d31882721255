/*
 * Shows withdrawal tiers as cards in a RecyclerView, three per row, sized from the container width
 * given at construction. Each bind writes the amount and its coin price. It greys both texts when
 * the tier's enable flag is false and picks the selected or unselected background. The newer-only
 * label is shown only for tiers with newerOnly set. A new WithdrawItemClickListener per bind
 * reports the tapped position to the listener field. The look follows each WithdrawData's flags,
 * so a change to them shows only when that card is bound again.
 */
package app.withdraw;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.CardClickListener;
import app.support.CoinStats;

import common.util.StringUtils;

import com.priroto.walkerpal.WPApplication;
import com.priroto.walkmoney.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class WithdrawAdapter extends RecyclerView.Adapter<WithdrawAdapter.WithdrawViewHolder> {
    /**
     * Held as given; adapter positions index straight into this list.
     */
    public final List<WithdrawData> data;
    /**
     * Width in pixels, read only when cards are created, so existing cards keep the size they were
     * made with.
     */
    public final int containerWidth;
    /**
     * WithdrawItemClickListener reads this at tap time; while it is null, taps are ignored.
     */
    public CardClickListener listener;

    @Override
    public void onBindViewHolder(WithdrawAdapter.WithdrawViewHolder holder, int position) {
        if (holder == null) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            throw null;
        }
        WithdrawData item = this.data.get(position);
        // Example: money 10 shows "10元" and a price of 10 times CoinStats.rate coins.
        holder.getMoneyView().setText(item.money + "元");
        holder.getCoinsView().setText(StringUtils.newBuilder("售价：").append(item.money * CoinStats.rate).append("金币").toString());
        // The colours come from the application context. Enabled tiers get black and disabled
        // tiers gray, for both the amount and the price text.
        holder.getMoneyView().setTextColor(WPApplication.Companion.getContext().getResources().getColor(item.enable ? R.color.black : R.color.gray));
        holder.getCoinsView().setTextColor(WPApplication.Companion.getContext().getResources().getColor(item.enable ? R.color.black : R.color.gray));
        // The label's background follows the card's selected state. Every branch sets the label's
        // visibility because recycled holders keep the previous row's state.
        if (item.getSelected()) {
            holder.contentView.setBackgroundResource(R.drawable.withdraw_bg_selected);
            if (!item.getNewerOnly()) {
                holder.newerOnlyLabel.setVisibility(View.GONE);
            } else {
                holder.newerOnlyLabel.setBackgroundResource(R.drawable.withdraw_newer_only_selected);
                holder.newerOnlyLabel.setVisibility(View.VISIBLE);
            }
        } else {
            holder.contentView.setBackgroundResource(R.drawable.withdraw_bg_unselected);
            if (!item.getNewerOnly()) {
                holder.newerOnlyLabel.setVisibility(View.GONE);
            } else {
                holder.newerOnlyLabel.setBackgroundResource(R.drawable.withdraw_newer_only_unselected);
                holder.newerOnlyLabel.setVisibility(View.VISIBLE);
            }
        }
        // Every card gets a click listener, whether or not its tier is enabled.
        holder.contentView.setOnClickListener(new WithdrawItemClickListener(this, position));
    }

    @Override
    public WithdrawAdapter.WithdrawViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");

        // Three items per row; height is 0.77 of the width.
        int itemWidth = containerWidth / 3;
        // Example: containerWidth 1080 gives cards 360 wide and (int)(360*0.77)=277 high. A width
        // of 1000 gives 333 by 256, because both steps truncate.
        view.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, (int)((double)itemWidth * 0.77D)));
        return new WithdrawAdapter.WithdrawViewHolder(view);
    }

    /**
     * Caches the card's content view, newer-only label, coin text and amount text. A missing id
     * throws while the holder is built.
     */
    public static final class WithdrawViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public final View contentView;
        public final TextView newerOnlyLabel;
        public final TextView coinsView;
        public final TextView currentMoneyView;


        public WithdrawViewHolder(View view) {
            super(view);
            if (view == null) {
                Intrinsics.checkNotNullParameter(view, "itemView");
                throw null;
            }
            View findViewById = view.findViewById(R.id.contentView);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.contentView)");
            this.contentView = findViewById;
            findViewById = view.findViewById(R.id.newerOnlyLabel);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.newerOnlyLabel)");
            this.newerOnlyLabel = (TextView) findViewById;
            findViewById = view.findViewById(R.id.coins);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.coins)");
            this.coinsView = (TextView) findViewById;
            findViewById = view.findViewById(R.id.currentMoneyTextView);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.currentMoneyTextView)");
            this.currentMoneyView = (TextView) findViewById;
        }

        public final TextView getCoinsView() {
            return coinsView;
        }

        /**
         * The amount text lives in the view with id currentMoneyTextView.
         */
        public final TextView getMoneyView() {
            return currentMoneyView;
        }

    }


    @Override
    public int getItemCount() {
        // One card per tier; an empty list shows no cards.
        return data.size();
    }

    /**
     * A null list throws; width is used as given, so 0 makes every card zero by zero.
     */
    public WithdrawAdapter(List<WithdrawData> data, int width) {
        super();
        if (data == null) {
            Intrinsics.checkNotNullParameter(data, "data");
            throw null;
        }

        this.data = data;
        this.containerWidth = width;
    }

}
