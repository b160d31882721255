/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): the selection that
 * the chart hands its listener; the app reads nothing from it.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
