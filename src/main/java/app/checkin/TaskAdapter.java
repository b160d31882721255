/*
 * Shows TaskItem rows in a RecyclerView and styles each row's action button by the item's status
 * and, for some statuses, by its id. One repeating ValueAnimator runs from construction onward.
 * onBindViewHolder decides for each row whether its button joins animatedButtons, the set the
 * animator's update listener can reach through this adapter, and cancelPulse stops the animator
 * and empties that set. Row clicks go through TaskItemClickListener, which reports the bound
 * position to itemClickListener when one has been assigned.
 */
package app.checkin;

import app.home.TaskItem;

import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.CardClickListener;

import com.priroto.walkmoney.R;

import kotlin.text.StringsKt;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {
    /**
     * Holds the buttons currently meant to pulse. Because it is a set, a button is held once
     * however often it is added.
     */
    public Set<Button> animatedButtons;
    /**
     * Assigned from outside. While it is null, TaskItemClickListener ignores row clicks.
     */
    public CardClickListener itemClickListener;
    /**
     * This class assigns it only in the constructor, so after cancelPulse nothing here starts a
     * pulse again.
     */
    public ValueAnimator pulseAnimator;
    /**
     * Kept as the caller's list, not a copy, and read by position on every bind. Callers that
     * change it must notify the adapter themselves.
     */
    public final List<TaskItem> tasks;

    public TaskAdapter(List<TaskItem> list) {
        this.tasks = list;
        this.animatedButtons = new LinkedHashSet<>();
        // Runs before pulseAnimator is assigned, so the animator is still null here and the call
        // only clears the new set.
        cancelPulse();
        // Scales run from 1.0 to 1.1. With REVERSE and INFINITE repeat, each 800 ms leg goes up
        // and then back down, so one full grow-and-shrink cycle takes 1.6 seconds.
        this.pulseAnimator = ValueAnimator.ofFloat(1.0f, 1.1f);
        ValueAnimator valueAnimator = this.pulseAnimator;
        if (valueAnimator != null) {
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        ValueAnimator valueAnimator2 = this.pulseAnimator;
        if (valueAnimator2 != null) {
            valueAnimator2.setRepeatMode(ValueAnimator.REVERSE);
        }
        ValueAnimator valueAnimator3 = this.pulseAnimator;
        if (valueAnimator3 != null) {
            valueAnimator3.setDuration(800);
        }
        ValueAnimator valueAnimator4 = this.pulseAnimator;
        if (valueAnimator4 != null) {
            // ButtonScaleListener is handed this adapter, so it can read animatedButtons as
            // onBindViewHolder fills it.
            valueAnimator4.addUpdateListener(new ButtonScaleListener(this));
        }
        ValueAnimator valueAnimator5 = this.pulseAnimator;
        if (valueAnimator5 != null) {
            // Starts at once, before any row is bound, so the first frames run while
            // animatedButtons is still empty.
            valueAnimator5.start();
        }
    }

    /**
     * Works with a null animator. Once it returns, no button stays in the set until a later bind
     * adds one back.
     */
    public final void cancelPulse() {
        ValueAnimator valueAnimator = this.pulseAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.animatedButtons.clear();
    }

    @Override
    public int getItemCount() {
        return this.tasks.size();
    }

    @Override
    public void onBindViewHolder(TaskViewHolder taskViewHolder, int i) {
        taskViewHolder.titleView.setText(this.tasks.get(i).title);
        taskViewHolder.descView.setText(this.tasks.get(i).desc);
        TextView coinsView = taskViewHolder.coinsView;
        // The coin amount gets a leading plus, so 50 shows as +50. The DONE and DONE_ENTRY
        // branches hide this view.
        coinsView.setText("+" + this.tasks.get(i).coins);
        // The position is captured now, so if rows move without a rebind, a click reports the old
        // index.
        taskViewHolder.itemView.setOnClickListener(new TaskItemClickListener(this, i));
        // A recycled holder may still have its button in the set from an earlier row. Removing it
        // first means only CAN_GET rows and the three named RESIDENT ids put it back, so other
        // rows never inherit the pulse.
        this.animatedButtons.remove(taskViewHolder.actionButton);
        // Each case sets the background, coin visibility and text itself, because a recycled view
        // keeps whatever an earlier bind left on it.
        switch (this.tasks.get(i).status) {
            case TODO:
                taskViewHolder.actionButton.setBackgroundResource(R.drawable.shape_arc_rect_blue_20dp);
                taskViewHolder.coinsView.setVisibility(View.VISIBLE);
                taskViewHolder.coinIcon.setVisibility(View.VISIBLE);
                if (this.tasks.get(i).buttonText == null || StringsKt.isBlank(this.tasks.get(i).buttonText)) {
                    taskViewHolder.actionButton.setText("去完成");
                } else {
                    taskViewHolder.actionButton.setText(this.tasks.get(i).buttonText);
                }
                taskViewHolder.iconView.setImageResource(this.tasks.get(i).id.iconRes);
                return;
            case CAN_GET:
                taskViewHolder.actionButton.setBackgroundResource(R.drawable.shape_arc_rect_orange);
                taskViewHolder.coinsView.setVisibility(View.VISIBLE);
                taskViewHolder.coinIcon.setVisibility(View.VISIBLE);
                // Within CAN_GET only the fallback label depends on the id: NOVEL_BREAK_BLOCKADE
                // gets 立即闯关 and every other id gets 立即领取. Background and pulsing are the same for
                // all of them.
                switch (this.tasks.get(i).id) {
                    case NOVEL_BREAK_BLOCKADE:
                        if (this.tasks.get(i).buttonText == null || StringsKt.isBlank(this.tasks.get(i).buttonText)) {
                            taskViewHolder.actionButton.setText("立即闯关");
                        } else {
                            taskViewHolder.actionButton.setText(this.tasks.get(i).buttonText);
                        }
                        break;
                    default:
                        if (this.tasks.get(i).buttonText == null || StringsKt.isBlank(this.tasks.get(i).buttonText)) {
                            taskViewHolder.actionButton.setText("立即领取");
                        } else {
                            taskViewHolder.actionButton.setText(this.tasks.get(i).buttonText);
                        }
                        break;
                }
                // CAN_GET is the only status whose buttons pulse for every id.
                this.animatedButtons.add(taskViewHolder.actionButton);
                taskViewHolder.iconView.setImageResource(this.tasks.get(i).id.iconRes);
                return;
            case DONE:
                // DONE and WAITING_TODO share the gray background and differ in coin visibility:
                // DONE hides the amount and WAITING_TODO keeps it.
                taskViewHolder.actionButton.setBackgroundResource(R.drawable.shape_arc_rect_gray);
                taskViewHolder.coinsView.setVisibility(View.GONE);
                taskViewHolder.coinIcon.setVisibility(View.GONE);
                if (this.tasks.get(i).buttonText == null || StringsKt.isBlank(this.tasks.get(i).buttonText)) {
                    taskViewHolder.actionButton.setText("已完成");
                } else {
                    taskViewHolder.actionButton.setText(this.tasks.get(i).buttonText);
                }
                taskViewHolder.iconView.setImageResource(this.tasks.get(i).id.iconRes);
                return;
            case WAITING_TODO:
                taskViewHolder.actionButton.setBackgroundResource(R.drawable.shape_arc_rect_gray);
                taskViewHolder.coinsView.setVisibility(View.VISIBLE);
                taskViewHolder.coinIcon.setVisibility(View.VISIBLE);
                if (this.tasks.get(i).buttonText == null || StringsKt.isBlank(this.tasks.get(i).buttonText)) {
                    taskViewHolder.actionButton.setText("待完成");
                } else {
                    taskViewHolder.actionButton.setText(this.tasks.get(i).buttonText);
                }
                taskViewHolder.iconView.setImageResource(this.tasks.get(i).id.iconRes);
                return;
            // Entry rows get the orange background of claimable rows but hide the coin amount.
            // They never pulse, because this branch does not add the button to animatedButtons.
            case DONE_ENTRY:
                switch (this.tasks.get(i).id) {
                    case READ_NOVEL:
                        if (this.tasks.get(i).buttonText == null || StringsKt.isBlank(this.tasks.get(i).buttonText)) {
                            taskViewHolder.actionButton.setText("立即阅读");
                        } else {
                            taskViewHolder.actionButton.setText(this.tasks.get(i).buttonText);
                        }
                        break;
                    default:
                        if (this.tasks.get(i).buttonText == null || StringsKt.isBlank(this.tasks.get(i).buttonText)) {
                            taskViewHolder.actionButton.setText("入口");
                        } else {
                            taskViewHolder.actionButton.setText(this.tasks.get(i).buttonText);
                        }
                        break;
                }
                taskViewHolder.actionButton.setBackgroundResource(R.drawable.shape_arc_rect_orange);
                taskViewHolder.coinsView.setVisibility(View.GONE);
                taskViewHolder.coinIcon.setVisibility(View.GONE);
                taskViewHolder.iconView.setImageResource(this.tasks.get(i).id.iconRes);
                return;
            case RESIDENT:
                if (this.tasks.get(i).buttonText == null || StringsKt.isBlank(this.tasks.get(i).buttonText)) {
                    taskViewHolder.actionButton.setText("去完成");
                } else {
                    taskViewHolder.actionButton.setText(this.tasks.get(i).buttonText);
                }
                // Only these three resident tasks restyle: orange, no coin amount, pulsing. Other
                // resident tasks take the blue to-do style with the coin amount shown.
                switch (this.tasks.get(i).id) {
                    case LUCKY_DRAW:
                    case RACE:
                    case TIGER_MACHINE:
                        taskViewHolder.coinsView.setVisibility(View.GONE);
                        taskViewHolder.coinIcon.setVisibility(View.GONE);
                        taskViewHolder.actionButton.setBackgroundResource(R.drawable.shape_arc_rect_orange);
                        this.animatedButtons.add(taskViewHolder.actionButton);
                        break;
                    default:
                        taskViewHolder.actionButton.setBackgroundResource(R.drawable.shape_arc_rect_blue_20dp);
                        taskViewHolder.coinsView.setVisibility(View.VISIBLE);
                        taskViewHolder.coinIcon.setVisibility(View.VISIBLE);
                        break;
                }
                taskViewHolder.iconView.setImageResource(this.tasks.get(i).id.iconRes);
                return;
            // Any other status only sets the icon, so the button text, background and coin
            // visibility stay as a recycled holder last had them.
            default:
                taskViewHolder.iconView.setImageResource(this.tasks.get(i).id.iconRes);
                return;
        }
    }

    /**
     * Inflates item_task with attachToRoot false. RecyclerView attaches the row itself, while the
     * parent still supplies layout params.
     */
    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_task, viewGroup, false);
        return new TaskViewHolder(inflate);
    }

    /**
     * Looks up each child once per holder, so binds avoid repeated findViewById. If a layout maps
     * these ids to other view types, construction fails here with ClassCastException.
     */
    public static final class TaskViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView descView;
        public final ImageView iconView;
        public final TextView coinsView;
        public final ImageView coinIcon;
        public final Button actionButton;

        public TaskViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.taskTitle);
            this.titleView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.taskDesc);
            this.descView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.taskIcon);
            this.iconView = (ImageView) findViewById3;
            View findViewById4 = view.findViewById(R.id.taskCoins);
            this.coinsView = (TextView) findViewById4;
            View findViewById5 = view.findViewById(R.id.coinIcon);
            this.coinIcon = (ImageView) findViewById5;
            View findViewById6 = view.findViewById(R.id.button);
            this.actionButton = (Button) findViewById6;
        }
    }
}
