/*
 * Stand-in for the MPAndroidChart library, which no registry here serves: a small replacement
 * written for this app, with only the members that its History screen calls.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    public XAxisPosition position = XAxisPosition.BOTTOM;
    public float textSize = 10f;
    public int textColor = Color.BLACK;
    public boolean drawAxisLine = true, drawGridLines = true, granularityEnabled, forceLabels;
    public float granularity = 1f;
    public int labelCount = 6;
    public IAxisValueFormatter formatter;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** In dp. */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setGranularityEnabled(boolean granularityEnabled) {
        this.granularityEnabled = granularityEnabled;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /**
     * force: exactly count labels, spread evenly from the first to the last x. Otherwise about
     * count labels, no closer than the granularity when that is enabled.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.formatter = formatter;
    }
}
