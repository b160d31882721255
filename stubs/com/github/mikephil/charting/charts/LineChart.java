/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): a plain view and
 * data holders with the members the app calls. It holds what it is given and draws no chart.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private LineData data;
    private OnChartValueSelectedListener listener;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public XAxis getXAxis() { return xAxis; }
    public LineData getData() { return data; }
    public void setData(LineData data) { this.data = data; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public boolean isDragEnabled() { return dragEnabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }

    /** Grid background, scaling, pinch zoom and animation belong to drawing, which this view does not do. */
    public void setDrawGridBackground(boolean enabled) {}
    public void setScaleEnabled(boolean enabled) {}
    public void setPinchZoom(boolean enabled) {}
    public void animateXY(int durationX, int durationY) {}
    public void notifyDataSetChanged() {}

    /** Selects the entry of the given data set at x and tells the listener, as a tap on it does. */
    public void highlightValue(float x, int dataSetIndex) {
        ILineDataSet set = data == null ? null : data.getDataSetByIndex(dataSetIndex);
        if (set == null || listener == null) return;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == x) {
                listener.onValueSelected(e, new Highlight());
                return;
            }
        }
        listener.onNothingSelected();
    }

    /** A tap selects the first data set's entry nearest to it, the entries spread evenly across the width. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ILineDataSet set = data == null ? null : data.getDataSetByIndex(0);
        if (!touchEnabled || set == null || set.getEntryCount() == 0) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int last = set.getEntryCount() - 1;
            int index = getWidth() == 0 ? 0 : Math.round(event.getX() * last / getWidth());
            highlightValue(set.getEntryForIndex(Math.max(0, Math.min(last, index))).getX(), 0);
            performClick();
        }
        return true;
    }
}
