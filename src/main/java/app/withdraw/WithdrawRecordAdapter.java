/*
 * Shows withdrawal records in a RecyclerView, one inflated item per WithdrawRecord.
 * onCreateViewHolder inflates the row and WithdrawRecordHolder looks up its four text views once.
 * onBindViewHolder then copies the record's title, date, money and operation strings into them
 * unchanged. The adapter keeps the caller's list by reference, so getItemCount always returns its
 * current size, and it formats nothing itself.
 */
package app.withdraw;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priroto.walkmoney.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class WithdrawRecordAdapter extends RecyclerView.Adapter {
    /**
     * Never null, because the constructor throws on a null list; it is not copied.
     */
    public final List<WithdrawRecord> data;

    public WithdrawRecordAdapter(List<WithdrawRecord> list) {
        if (list != null) {
            this.data = list;
            return;
        }
        Intrinsics.throwNpe("data");
        throw null;
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder of any other type fails the cast; only WithdrawRecordHolder instances come from
        // onCreateViewHolder here.
        WithdrawRecordHolder recordHolder = (WithdrawRecordHolder) holder;
        if (recordHolder != null) {
            // The record is fetched once and all four strings are bound as given; each is known to
            // be non-null from the WithdrawRecord constructor.
            WithdrawRecord record = this.data.get(position);
            recordHolder.titleView.setText(record.title);
            recordHolder.dateView.setText(record.date);
            recordHolder.moneyView.setText(record.money);
            recordHolder.operationView.setText(record.operation);
            return;
        }
        Intrinsics.throwNpe("holder");
        throw null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewGroup != null) {
            // Inflating against the parent without attaching it lets the row's layout parameters
            // come from the RecyclerView, which adds the view itself later.
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_withrecord_record, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "view");
            return new WithdrawRecordHolder(inflate);
        }
        Intrinsics.throwNpe("parent");
        throw null;
    }

    /**
     * Holds the four text views so binding does no view lookups; the view IDs must exist in the
     * record item layout.
     */
    public static final class WithdrawRecordHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;

        public final TextView dateView;

        public final TextView moneyView;

        public final TextView operationView;

        /**
         * A null item view throws, and so does any view ID that is missing from the inflated
         * layout.
         */
        public WithdrawRecordHolder(View view) {
            super(view);
            if (view != null) {
                View title = view.findViewById(R.id.withdrawTitle);
                Intrinsics.checkNotNullExpressionValue(title, "itemView.findViewById(R.id.withdrawTitle)");
                this.titleView = (TextView) title;
                View date = view.findViewById(R.id.date);
                Intrinsics.checkNotNullExpressionValue(date, "itemView.findViewById(R.id.date)");
                this.dateView = (TextView) date;
                View money = view.findViewById(R.id.withdrawMoney);
                Intrinsics.checkNotNullExpressionValue(money, "itemView.findViewById(R.id.withdrawMoney)");
                this.moneyView = (TextView) money;
                View operation = view.findViewById(R.id.operation);
                Intrinsics.checkNotNullExpressionValue(operation, "itemView.findViewById(R.id.operation)");
                this.operationView = (TextView) operation;
                return;
            }
            Intrinsics.throwNpe("itemView");
            throw null;
        }
    }
}
