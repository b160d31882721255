/*
 * Lists lucky-draw cards in a RecyclerView, one inflated item per CardData entry. onBindViewHolder
 * fills the time text, attaches click actions to the button and to the whole row, and then picks
 * colours, a button background, a label and clickability from the card's claim and open status.
 * Only the available state leaves the card clickable; claimed, not-opened and expired cards are
 * drawn in their own colours and made unclickable. The colour constants are parsed once when the
 * class loads.
 */
package app.luckydraw.card;

import app.support.CardClickListener;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priroto.walkmoney.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CardAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference rather than copied, so the row count always follows the current size of
     * this list.
     */
    public final List<CardData> cards;

    /**
     * Public and mutable, and never assigned in this class.
     */
    public CardClickListener listener;

    /**
     * Finds the time, card-name and button text views once per inflated item; if the layout lacks
     * any of them, the constructor throws.
     */
    public static final class CardHolder extends RecyclerView.ViewHolder {

        public final TextView timeView;

        public final TextView cardNameView;

        public final TextView buttonView;

        public CardHolder(View view) {
            super(view);
            if (view != null) {
                View time = view.findViewById(R.id.textViewTime);
                Intrinsics.checkNotNullExpressionValue(time, "itemView.findViewById(R.id.textViewTime)");
                this.timeView = (TextView) time;
                View cardName = view.findViewById(R.id.textViewCardName);
                Intrinsics.checkNotNullExpressionValue(cardName, "itemView.findViewById(R.id.textViewCardName)");
                this.cardNameView = (TextView) cardName;
                View button = view.findViewById(R.id.textViewButton);
                Intrinsics.checkNotNullExpressionValue(button, "itemView.findViewById(R.id.textViewButton)");
                this.buttonView = (TextView) button;
                return;
            }
            Intrinsics.throwNpe("itemView");
            throw null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardHolder cardHolder = (CardHolder) holder;
        if (cardHolder != null) {
            cardHolder.timeView.setText(this.cards.get(position).time);
            TextView textView = cardHolder.buttonView;
            // Both the button and the whole row get a CardClickAction carrying the position and
            // this adapter, with code 0 for the button and 1 for the row. The clickability set
            // below decides whether these actions can fire.
            textView.setOnClickListener(new unnamed.CardClickAction(0, position, this));
            cardHolder.itemView.setOnClickListener(new unnamed.CardClickAction(1, position, this));
            int claimStatus = ((CardData) this.cards.get(position)).claimStatus;
            String buttonText = "";
            if (claimStatus == 1) {
                cardHolder.timeView.setTextColor(titleColorClaimed);
                cardHolder.cardNameView.setTextColor(timeColorClaimed);
                cardHolder.buttonView.setTextColor(buttonColorClaimed);
                cardHolder.buttonView.setBackgroundResource(R.drawable.shape_lucky_draw_card_button_not_time);
                buttonText = "\u5df2\u9886\u53d6";
                textView = cardHolder.buttonView;
                textView.setText(buttonText);
                cardHolder.buttonView.setClickable(false);
                View itemView = cardHolder.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
                itemView.setClickable(false);
                return;
            }
            int openStatus = ((CardData) this.cards.get(position)).openStatus;
            // An openStatus other than 1, 2 or 3 returns after setting only the time text and
            // listeners. Colours, label and clickability then keep whatever the recycled holder
            // last showed.
            if (openStatus != 1) {
                if (openStatus != 2) {
                    if (openStatus == 3) {
                        cardHolder.timeView.setTextColor(titleColorOverdue);
                        cardHolder.cardNameView.setTextColor(timeColorOverdue);
                        cardHolder.buttonView.setTextColor(buttonColorOverdue);
                        cardHolder.buttonView.setBackgroundResource(R.drawable.shape_lucky_draw_card_button_overdue);
                        buttonText = "\u5df2\u5931\u6548";
                    } else {
                        return;
                    }
                } else {
                    // The available state is the only one that turns clicking back on for both the
                    // button and the row, undoing the disabled state a recycled holder may carry.
                    cardHolder.timeView.setTextColor(titleColorAvailable);
                    cardHolder.cardNameView.setTextColor(timeColorAvailable);
                    cardHolder.buttonView.setTextColor(buttonColorAvailable);
                    cardHolder.buttonView.setBackgroundResource(R.drawable.selector_lucky_draw_card_button_available);
                    cardHolder.buttonView.setText("\u7acb\u5373\u9886\u53d6");
                    cardHolder.buttonView.setClickable(true);
                    View availableItemView = cardHolder.itemView;
                    Intrinsics.checkNotNullExpressionValue(availableItemView, "holder.itemView");
                    availableItemView.setClickable(true);
                    return;
                }
            } else {
                cardHolder.timeView.setTextColor(titleColorNotOpened);
                cardHolder.cardNameView.setTextColor(timeColorNotOpened);
                cardHolder.buttonView.setTextColor(buttonColorNotOpened);
                cardHolder.buttonView.setBackgroundResource(R.drawable.shape_lucky_draw_card_button_not_time);
                buttonText = "\u672a\u5f00\u542f";
            }
            // This tail is shared by the not-opened and expired states: it applies the chosen
            // label and disables clicks on both the button and the row.
            textView = cardHolder.buttonView;
            textView.setText(buttonText);
            cardHolder.buttonView.setClickable(false);
            View itemView = cardHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
            itemView.setClickable(false);
        } else {
            Intrinsics.throwNpe("holder");
            throw null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewGroup != null) {
            // Inflating against the parent without attaching it lets the item's layout parameters
            // come from the RecyclerView, which adds the view itself.
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lucky_draw_double_card, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "view");
            return new CardHolder(inflate);
        }
        Intrinsics.throwNpe("parent");
        throw null;
    }

    public CardAdapter(List<CardData> list) {
        if (list != null) {
            this.cards = list;
            return;
        }
        Intrinsics.throwNpe("data");
        throw null;
    }

    @Override
    public int getItemCount() {
        return this.cards.size();
    }

    /**
     * Colour strings with eight hex digits put alpha first (AARRGGBB); six-digit ones are fully
     * opaque.
     */
    public static final int titleColorNotOpened = Color.parseColor("#414141");
    public static final int titleColorAvailable = Color.parseColor("#414141");
    /**
     * 0x30 is 48 out of 255, so expired titles are black at roughly 19% opacity.
     */
    public static final int titleColorOverdue = Color.parseColor("#30000000");
    public static final int titleColorClaimed = Color.parseColor("#414141");
    public static final int timeColorNotOpened = Color.parseColor("#B8540202");
    public static final int timeColorAvailable = Color.parseColor("#B8540202");
    public static final int timeColorOverdue = Color.parseColor("#30000000");
    public static final int timeColorClaimed = Color.parseColor("#B8540202");
    public static final int buttonColorNotOpened = Color.parseColor("#FFFFFF");
    public static final int buttonColorAvailable = Color.parseColor("#FFFFFF");
    /**
     * 0x9C is 156 out of 255, so the expired button text is white at roughly 61% opacity.
     */
    public static final int buttonColorOverdue = Color.parseColor("#9CFFFFFF");
    public static final int buttonColorClaimed = Color.parseColor("#FFFFFF");
}
