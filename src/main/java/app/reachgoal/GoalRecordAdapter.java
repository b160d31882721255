/*
 * Binds a list of RecordInfo entries to RecyclerView rows, one row per entry. Each row shows the
 * day, the total prize, the number of people who reached the goal, a coloured status label and the
 * user's coin amount. The list is stored by reference, so the item count and contents follow any
 * changes the caller makes to it. The constructor also starts an endlessly reversing 1.0 to 1.1
 * value animator whose frames go to ButtonScaleListener.
 */
package app.reachgoal;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.competition.model.RecordInfo;

import com.priroto.walkerpal.WPApplication;
import com.priroto.walkmoney.R;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class GoalRecordAdapter extends RecyclerView.Adapter {
    /**
     * Started in the constructor with infinite repeats, so it keeps ticking until something
     * cancels it.
     */
    public ValueAnimator animator;
    /**
     * Insertion-ordered set, created and then emptied in the constructor.
     */
    public Set<Button>         buttons;
    public final List<RecordInfo> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (viewGroup != null) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_reach_result_record, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "view");
            return new ViewHolder(inflate);
        }
        Intrinsics.throwNpe("parent");
        throw null;
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so the count tracks the list directly. Redrawing still needs
        // the usual adapter notify calls.
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (viewHolder != null) {
            // Labels append a suffix to the raw number: day 12 shows as 12期, and reachNumber 30
            // shows as 30人.
            viewHolder.dayText.setText(this.items.get(i).day + "期");
            // The total prize is shown as a bare number with no suffix.
            viewHolder.countText.setText(String.valueOf(this.items.get(i).totalPrize));
            viewHolder.peopleText.setText(this.items.get(i).reachNumber + "人");
            TextView coinText;
            String str;
            // An unknown status, for example 7, returns early. That leaves the status and coin
            // views holding whatever a previously bound entry put there, since rows are recycled.
            switch (this.items.get(i).status) {
                case 1:
                    viewHolder.statusText.setTextColor(WPApplication.Companion.getInstance().getResources().getColor(R.color.reach_goal_record_state_one));
                    viewHolder.statusText.setText("未开始");
                    coinText = viewHolder.coinText;
                    str = "- -";
                    break;
                case 2:
                    viewHolder.statusText.setTextColor(WPApplication.Companion.getInstance().getResources().getColor(R.color.reach_goal_record_state_two));
                    viewHolder.statusText.setText("进行中");
                    coinText = viewHolder.coinText;
                    str = "- -";
                    break;
                case 3:
                    viewHolder.statusText.setTextColor(WPApplication.Companion.getInstance().getResources().getColor(R.color.reach_goal_record_state_two));
                    viewHolder.statusText.setText("结算中");
                    coinText = viewHolder.coinText;
                    // While settling, the coin value is already shown. For example, getGetCoin()
                    // of 150 shows 150.
                    str = String.valueOf(this.items.get(i).getGetCoin());
                    break;
                case 4:
                    viewHolder.statusText.setTextColor(WPApplication.Companion.getInstance().getResources().getColor(R.color.reach_goal_record_state_four));
                    viewHolder.statusText.setText("已达标");
                    coinText = viewHolder.coinText;
                    str = String.valueOf(this.items.get(i).getGetCoin());
                    break;
                case 5:
                    viewHolder.statusText.setTextColor(WPApplication.Companion.getInstance().getResources().getColor(R.color.reach_goal_record_state_five));
                    viewHolder.statusText.setText("未达标");
                    coinText = viewHolder.coinText;
                    str = "0";
                    break;
                default:
                    return;
            }
            // Shared exit for statuses 1 to 5, so the coin text is set exactly once per bind.
            coinText.setText(str);
            return;
        }
        Intrinsics.throwNpe("holder");
        throw null;
    }

    public GoalRecordAdapter(Context context, List<RecordInfo> list) {
        // The context is only null-checked. The adapter keeps nothing from the caller except the
        // list.
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        } else if (list != null) {
            this.items = list;
            this.buttons = new LinkedHashSet<>();
            // On a fresh instance the animator is still null, so this cancel and the clear below
            // have no effect at construction.
            ValueAnimator valueAnimator = this.animator;
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            this.buttons.clear();
            // The value runs from 1.0 to 1.1 over 800 ms and then back, so one full pulse takes
            // 1600 ms.
            this.animator = ValueAnimator.ofFloat(new float[]{1.0f, 1.1f});
            ValueAnimator valueAnimator2 = this.animator;
            if (valueAnimator2 != null) {
                valueAnimator2.setRepeatCount(ValueAnimator.INFINITE);
            }
            ValueAnimator valueAnimator3 = this.animator;
            if (valueAnimator3 != null) {
                valueAnimator3.setRepeatMode(ValueAnimator.REVERSE);
            }
            ValueAnimator valueAnimator4 = this.animator;
            if (valueAnimator4 != null) {
                valueAnimator4.setDuration(800);
            }
            ValueAnimator valueAnimator5 = this.animator;
            if (valueAnimator5 != null) {
                // Each animation frame is passed to ButtonScaleListener, which receives this
                // adapter.
                valueAnimator5.addUpdateListener(new ButtonScaleListener(this));
            }
            ValueAnimator valueAnimator6 = this.animator;
            if (valueAnimator6 != null) {
                valueAnimator6.start();
            }
        } else {
            Intrinsics.throwNpe("data");
            throw null;
        }
    }


    /**
     * Looks up the row's five TextViews once when the holder is created, so binding does no
     * lookups. Each id must exist in the item layout, or construction throws.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView dayText;
        public final TextView countText;
        public final TextView peopleText;
        public final TextView statusText;
        public final TextView coinText;

        public ViewHolder(View view) {
            super(view);
            if (view != null) {
                View findViewById = view.findViewById(R.id.dayNum);
                Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.dayNum)");
                this.dayText = (TextView) findViewById;
                View findViewById2 = view.findViewById(R.id.countTotal);
                Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.countTotal)");
                this.countText = (TextView) findViewById2;
                View findViewById3 = view.findViewById(R.id.peopleTotal);
                Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.peopleTotal)");
                this.peopleText = (TextView) findViewById3;
                View findViewById4 = view.findViewById(R.id.recordStatus);
                Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.recordStatus)");
                this.statusText = (TextView) findViewById4;
                View findViewById5 = view.findViewById(R.id.myCoin);
                Intrinsics.checkNotNullExpressionValue(findViewById5, "itemView.findViewById(R.id.myCoin)");
                this.coinText = (TextView) findViewById5;
                return;
            }
            Intrinsics.throwNpe("itemView");
            throw null;
        }
    }
}
