/*
 * Stand-in for the MPAndroidChart library, which no registry here serves: a small replacement
 * written for this app, with only the members that its History screen calls.
 */
package com.github.mikephil.charting.components;

/**
 * Unset bounds (NaN) follow the data.
 */
public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT }

    public float minimum = Float.NaN, maximum = Float.NaN;

    public void setAxisMinimum(float minimum) {
        this.minimum = minimum;
    }

    public void setAxisMaximum(float maximum) {
        this.maximum = maximum;
    }
}
