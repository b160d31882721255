/*
 * Formats chart values as whole numbers by truncating toward zero, so 12.9 prints as 12 and -3.7
 * as -3.
 */
package app.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class IntegerValueFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return String.valueOf((int) value);
    }
}
