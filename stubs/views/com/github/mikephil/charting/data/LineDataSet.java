/*
 * Stand-in for the MPAndroidChart library, which no registry here serves: a small replacement
 * written for this app, with only the members that its History screen calls.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Holds the entries, label and style settings it is given; unlike the library, whose charts draw
 * with these values, nothing in this stub reads them.
 */
public class LineDataSet implements ILineDataSet {
    public final List<Entry> entries;
    public final String label;
    public YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    public int color = Color.GRAY, highlightColor = Color.rgb(255, 187, 115);
    public boolean highlightEnabled = true, drawHighlightIndicators = true, drawValues = true, drawCircles = true;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setAxisDependency(YAxis.AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public void setDrawHighlightIndicators(boolean drawHighlightIndicators) {
        this.drawHighlightIndicators = drawHighlightIndicators;
    }

    public void setHighLightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }
}
