/*
 * Passes the calories value of a tapped chart point to its host fragment through bindCalories;
 * clearing the selection leaves the fragment as it is.
 */
package app.chart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public final class ChartSelectionListener implements OnChartValueSelectedListener {

    public final WalkRecordFragment host;

    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onValueSelected(Entry entry, Highlight h) {
        // The y value is truncated toward zero, so 152.7 becomes 152, and a null entry shows 0.
        int calories = entry != null ? (int) entry.getY() : 0;
        host.bindCalories(calories);
    }

    public ChartSelectionListener(WalkRecordFragment host) {
        this.host = host;
    }
}
