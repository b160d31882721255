/*
 * Labels axis positions with their integer part, so 4.0 and 4.6 both print as 4; the parent
 * class's lookup of index labels is not used.
 */
package app.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

public final class WholeNumberAxisFormatter extends IndexAxisValueFormatter {

    @Override
    public String getAxisLabel(float value, AxisBase axisBase) {
        return String.valueOf((int)value);
    }
}
