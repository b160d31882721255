/*
 * Sets where the filled area under a line chart ends. The fill runs down to the current minimum of
 * the host fragment's left axis, and that minimum is read again on every call, so later axis
 * changes are followed.
 */
package app.chart;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.priroto.walkerpal.R;

import kotlin.jvm.internal.Intrinsics;

public final class LineFillFormatter implements IFillFormatter {

    public final WalkRecordFragment host;

    @Override
    public final float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
        // requireView throws IllegalStateException when the fragment has no view, so the chart may
        // only ask for the fill while it is shown inside that fragment.
        LineChart lineChart = (LineChart) host.requireView().findViewById(R.id.lineChart);
        Intrinsics.checkNotNullExpressionValue(lineChart, "lineChart");
        AxisBase axisLeft = lineChart.getAxisLeft();
        Intrinsics.checkNotNullExpressionValue(axisLeft, "lineChart.axisLeft");
        return axisLeft.getAxisMinimum();
    }

    public LineFillFormatter(WalkRecordFragment host) {
        this.host = host;
    }
}
