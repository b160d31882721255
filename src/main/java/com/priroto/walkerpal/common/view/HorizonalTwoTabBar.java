package com.priroto.walkerpal.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroto.walkmoney.R;

/**
 * Two tabs side by side. A tap selects its tab and reports it to the listener as 1001 (left) or
 * 1002 (right); the left tab starts selected.
 */
public class HorizonalTwoTabBar extends LinearLayout {
    public static final int TAB_LEFT = 1001;
    public static final int TAB_RIGHT = 1002;

    public interface BarClickListener {
        void onTabSelected(int tab);
    }

    private final TextView leftTab;
    private final TextView rightTab;
    private BarClickListener barClickListener;

    public HorizonalTwoTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        leftTab = addTab(TAB_LEFT);
        rightTab = addTab(TAB_RIGHT);
        select(TAB_LEFT);
    }

    private TextView addTab(int tab) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setOnClickListener(v -> {
            select(tab);
            if (barClickListener != null) {
                barClickListener.onTabSelected(tab);
            }
        });
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return view;
    }

    private void select(int tab) {
        for (TextView view : new TextView[]{leftTab, rightTab}) {
            boolean selected = (view == leftTab) == (tab == TAB_LEFT);
            view.setSelected(selected);
            view.setTextColor(getResources().getColor(selected ? R.color.reach_goal_yellow_text : R.color.white_50));
            view.setBackgroundColor(getResources().getColor(selected ? R.color.black_20 : R.color.transparent));
        }
    }

    public void setTabTitles(String left, String right) {
        leftTab.setText(left);
        rightTab.setText(right);
    }

    public void setBarClickListener(BarClickListener listener) {
        barClickListener = listener;
    }
}
