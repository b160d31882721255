/*
 * Labels chart x positions from a fixed array. Each axis value is used as an index, and the text
 * after the first '-' of the label found there is shown.
 */
package app.chart;

import kotlin.collections.ArraysKt;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.regex.Pattern;

public final class SplitLabelFormatter extends IndexAxisValueFormatter {

    public final String[] labels;

    @SuppressWarnings("ConstantConditions")
    @Override
    public String getAxisLabel(float value, AxisBase axisBase) {
        // The float is truncated to an index, so 2.0 and 2.9 both read labels[2]; the index must
        // lie inside the array.
        String label = labels[(int) value];
        if (label != null) {
            Pattern pattern = Pattern.compile("-");
            Intrinsics.checkNotNullExpressionValue(pattern, "Pattern.compile(\"-\")");
            // A limit of 2 splits only at the first '-', so "03-15-a" gives ["03", "15-a"] and the
            // label shown is "15-a".
            String[] parts = pattern.split(label, 2);
            Intrinsics.checkNotNullExpressionValue(parts, "regex.split(this, if (limit == 0) -1 else limit)");
            List<String> list = ArraysKt.toList(parts);
            if (list != null) {
                String lastPart = list.get(1);
                if (lastPart != null) {
                    return lastPart;
                }
            }
        }

        // A null label falls back to the raw float text, so index 3 prints as "3.0".
        return String.valueOf(value);
    }

    public SplitLabelFormatter(String[] labels) {
        super();
        this.labels = labels;
    }
}
