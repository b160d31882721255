/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): a plain view and
 * data holders with the members the app calls. It holds what it is given and draws no chart.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    public void setPosition(YAxisLabelPosition pos) {}
}
