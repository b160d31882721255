/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): a plain view and
 * data holders with the members the app calls. It holds what it is given and draws no chart.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;
    private int textColor;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int color) { textColor = color; }
}
