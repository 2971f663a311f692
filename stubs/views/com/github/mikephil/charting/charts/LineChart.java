/*
 * Stand-in for the MPAndroidChart library, which no registry here serves: a small replacement
 * written for this app, with only the members that its History screen calls.
 * Draws each data set as a line scaled between the left axis bounds, the X labels that the
 * formatter gives, and a legend; a tap or a drag marks the nearest entry.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    /**
     * The stub keeps the description's enabled flag but never draws it; MPAndroidChart draws the
     * description text in a corner of the chart while it is enabled.
     */
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineData data;
    /**
     * Empty by default, so a chart left without data shows nothing; MPAndroidChart shows "No chart
     * data available." unless setNoDataText changes it.
     */
    private String noDataText = "";
    private boolean dragEnabled = true, highlightPerTap = true;
    /** The marked entry's x, NaN when none; and the plot's x range on screen, set while drawing. */
    private float highlightX = Float.NaN, xMin, xMax, plotLeft, plotRight;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public Description getDescription() {
        return description;
    }

    public void setData(LineData data) {
        this.data = data;
        highlightX = Float.NaN;
        invalidate();
    }

    /** Removes the data sets; the chart then shows the no-data text. */
    public void clearValues() {
        if (data != null) {
            data.dataSets.clear();
        }
        highlightX = Float.NaN;
        invalidate();
    }

    public void clear() {
        data = null;
        highlightX = Float.NaN;
        invalidate();
    }

    private boolean hasEntries() {
        if (data != null) {
            for (ILineDataSet set : data.dataSets) {
                if (!((LineDataSet) set).entries.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float text = xAxis.textSize * density;
        paint.setTextSize(text);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        if (!hasEntries()) {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }

        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        float yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.dataSets) {
            for (Entry entry : ((LineDataSet) set).entries) {
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                yMin = Math.min(yMin, entry.getY());
                yMax = Math.max(yMax, entry.getY());
            }
        }
        final float bottomValue = Float.isNaN(axisLeft.minimum) ? yMin : axisLeft.minimum;
        final float topValue = Float.isNaN(axisLeft.maximum) ? yMax : axisLeft.maximum;

        plotLeft = 3 * text;
        plotRight = getWidth() - 3 * text;
        float top = text, bottom = getHeight() - 4 * text;
        float ySpan = Math.max(topValue - bottomValue, 1e-6f);

        // Y labels: each axis's bounds on its own side.
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(format(bottomValue), plotLeft - text / 2, bottom, paint);
        canvas.drawText(format(topValue), plotLeft - text / 2, top + text, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(format(Float.isNaN(axisRight.minimum) ? yMin : axisRight.minimum), plotRight + text / 2, bottom, paint);
        canvas.drawText(format(Float.isNaN(axisRight.maximum) ? yMax : axisRight.maximum), plotRight + text / 2, top + text, paint);

        // X labels and grid lines.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(xAxis.textColor);
        float step = xAxis.labelCount > 1 ? (xMax - xMin) / (xAxis.labelCount - 1) : 0;
        if (!xAxis.forceLabels && xAxis.granularityEnabled) {
            step = Math.max(step, xAxis.granularity);
        }
        for (int k = 0; k == 0 || (step > 0 && xMin + k * step <= xMax + step / 1000); k++) {
            float value = xMin + k * step;
            float x = screenX(value);
            if (xAxis.formatter != null) {
                // Labels are drawn under the plot whatever the axis's position says; in
                // MPAndroidChart the X axis labels follow that position, which is TOP unless set.
                canvas.drawText(xAxis.formatter.getFormattedValue(value, xAxis), x, bottom + 1.5f * text, paint);
            }
            if (xAxis.drawGridLines) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, top, x, bottom, paint);
                paint.setColor(xAxis.textColor);
            }
        }
        if (xAxis.drawAxisLine) {
            canvas.drawLine(plotLeft, bottom, plotRight, bottom, paint);
        }

        // The lines, their marks, and the legend under the labels.
        float legendX = plotLeft;
        for (ILineDataSet item : data.dataSets) {
            LineDataSet set = (LineDataSet) item;
            paint.setColor(set.color);
            paint.setStrokeWidth(2 * density);
            Path path = new Path();
            for (Entry entry : set.entries) {
                float x = screenX(entry.getX());
                float y = bottom - (bottom - top) * (entry.getY() - bottomValue) / ySpan;
                if (path.isEmpty()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                if (set.drawCircles) {
                    canvas.drawCircle(x, y, 3 * density, paint);
                }
                if (set.drawValues) {
                    canvas.drawText(format(entry.getY()), x, y - text / 2, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);

            if (!Float.isNaN(highlightX) && set.highlightEnabled && set.drawHighlightIndicators) {
                paint.setColor(set.highlightColor);
                float x = screenX(highlightX);
                canvas.drawLine(x, top, x, bottom, paint);
                paint.setColor(set.color);
            }

            float legendY = getHeight() - text;
            canvas.drawRect(legendX, legendY - text, legendX + text, legendY, paint);
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(set.label, legendX + 1.5f * text, legendY, paint);
            legendX += 3 * text + paint.measureText(set.label);
        }
        paint.setStrokeWidth(0);
    }

    /** Where an x value stands on screen, in the plot's range that the last drawing set. */
    private float screenX(float value) {
        return plotLeft + (plotRight - plotLeft) * (value - xMin) / Math.max(xMax - xMin, 1e-6f);
    }

    private static String format(float value) {
        return String.valueOf(Math.round(value));
    }

    /** Marks the entry nearest to the touch: on a tap when enabled, and while dragging when enabled. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean tap = event.getAction() == MotionEvent.ACTION_DOWN && highlightPerTap;
        // Here drag-enabled makes a drag move the mark; in MPAndroidChart setDragEnabled lets a
        // drag pan the chart, and marking while dragging has its own switch,
        // setHighlightPerDragEnabled.
        boolean drag = event.getAction() == MotionEvent.ACTION_MOVE && dragEnabled;
        if (!hasEntries() || plotRight <= plotLeft || !(tap || drag)) {
            return tap || drag;
        }
        float value = xMin + (xMax - xMin) * (event.getX() - plotLeft) / (plotRight - plotLeft);
        float nearest = Float.NaN;
        for (ILineDataSet set : data.dataSets) {
            for (Entry entry : ((LineDataSet) set).entries) {
                if (Float.isNaN(nearest) || Math.abs(entry.getX() - value) < Math.abs(nearest - value)) {
                    nearest = entry.getX();
                }
            }
        }
        highlightX = nearest;
        invalidate();
        return true;
    }
}
