/*
 * Binds a list of MeData entries to item_me rows in a RecyclerView, one row per entry.
 * onCreateViewHolder inflates a row, and MeViewHolder looks up its four child views once.
 * onBindViewHolder then fills the icon and text. For the ONGOING_NOTIFICATION type only, it shows
 * an on/off switch image in place of the arrow. Each bind attaches a new MeAdapterClickListener
 * carrying the bound position, which forwards taps to the clickListener field.
 */
package app.mine.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.CardClickListener;

import com.priroto.walkmoney.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MeAdapter extends RecyclerView.Adapter<MeAdapter.MeViewHolder> {
    /**
     * Held as passed to the constructor; getItemCount and every bind read this list directly.
     */
    public final List<MeData> items;
    /**
     * MeAdapterClickListener reads this only when a row is tapped, so it can be set after binding;
     * while it is null, taps do nothing.
     */
    public CardClickListener clickListener;

    @Override
    public void onBindViewHolder(final MeViewHolder holder, final int position) {
        if (holder == null) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            throw null;
        }
        holder.iconView.setImageResource(items.get(position).image);
        holder.descView.setText(items.get(position).desc);
        // The position is fixed when the row is bound, so a tap reports the index from that row's
        // most recent bind.
        holder.itemView.setOnClickListener(new MeAdapterClickListener(this, position));
        // Both branches set the visibility of both the switch and the arrow, because a recycled
        // holder keeps whatever a previous row left on it.
        if (items.get(position).getType() == MeType.ONGOING_NOTIFICATION) {
            holder.switchView.setVisibility(View.VISIBLE);
            holder.getArrowView().setVisibility(View.INVISIBLE);
            // Example: an entry with checked true shows switch_on. A later change to checked shows
            // only after the row is bound again.
            holder.switchView.setImageResource(items.get(position).checked ? R.drawable.switch_on : R.drawable.switch_off);
        } else {
            holder.switchView.setVisibility(View.INVISIBLE);
            holder.getArrowView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public MeAdapter.MeViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        if (parent == null) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row gets layout params from it.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_me, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new MeAdapter.MeViewHolder(view);
    }


    /**
     * Caches the icon, text, arrow and switch views so binding does no lookups. A missing id
     * throws while the holder is built.
     */
    public static final class MeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView descView;
        public final ImageView arrowView;
        public final ImageView switchView;

        public MeViewHolder(View view) {
            super(view);
            if (view == null) {
                Intrinsics.checkNotNullParameter(view, "itemView");
                throw null;
            }
            View findViewById = view.findViewById(R.id.icon);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.icon)");
            this.iconView = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.desc);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.desc)");
            this.descView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.arrow);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.arrow)");
            this.arrowView = (ImageView) findViewById3;
            View findViewById4 = view.findViewById(R.id.switchButton);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.switchButton)");
            this.switchView = (ImageView) findViewById4;
        }

        public final ImageView getArrowView() {
            return this.arrowView;
        }


    }

    @Override
    public int getItemCount() {
        // One row per list entry; an empty list shows no rows.
        return this.items.size();
    }

    /**
     * A null list throws.
     */
    public MeAdapter(List<MeData> data) {
        super();
        if (data == null) {
            Intrinsics.checkNotNullParameter(data, "data");
            throw null;
        }
        this.items = data;
    }
}
