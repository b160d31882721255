/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): a plain view and
 * data holders with the members the app calls. It holds what it is given and draws no chart.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;

    public XAxisPosition getPosition() { return position; }
    public void setPosition(XAxisPosition pos) { position = pos; }
}
