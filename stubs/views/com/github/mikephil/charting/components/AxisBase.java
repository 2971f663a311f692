/*
 * Stand-in for the MPAndroidChart library, which no registry here serves: a small replacement
 * written for this app, with only the members that its History screen calls.
 */
package com.github.mikephil.charting.components;

/**
 * What the value formatters are handed: the axis whose label they make.
 */
public abstract class AxisBase {
}
