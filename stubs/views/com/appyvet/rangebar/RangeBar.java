/*
 * Stand-in for the RangeBar view library, which no registry here serves: a small replacement
 * written for this app, with only the members that its Schedule screen calls.
 * A bar over the hours 0..24 with two pins; a pin's index is its hour.
 */
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
    }

    /**
     * The bar always spans hours 0 to 24 in steps of one, and the layout's attributes are ignored;
     * the library's RangeBar reads its tick start, end and interval from them.
     */
    private static final int HOURS = 24;

    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint range = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int left, right = HOURS;
    private boolean movingLeft;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        bar.setStrokeWidth(4 * density);
        bar.setColor(Color.LTGRAY);
        range.setStrokeWidth(6 * density);
        range.setColor(Color.rgb(0, 121, 107));
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        if (leftPinValue < 0 || rightPinValue > HOURS || leftPinValue > rightPinValue) {
            throw new IllegalArgumentException("Pins " + leftPinValue + ", " + rightPinValue + " are outside 0.." + HOURS);
        }
        setPins(Math.round(leftPinValue), Math.round(rightPinValue));
    }

    private void setPins(int leftIndex, int rightIndex) {
        left = leftIndex;
        right = rightIndex;
        if (listener != null) {
            listener.onRangeChangeListener(this, left, right, String.valueOf(left), String.valueOf(right));
        }
        invalidate();
    }

    private float margin() {
        return getHeight() / 2f;
    }

    private float xOf(int hour) {
        return margin() + (getWidth() - 2 * margin()) * hour / HOURS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(xOf(0), y, xOf(HOURS), y, bar);
        canvas.drawLine(xOf(left), y, xOf(right), y, range);
        canvas.drawCircle(xOf(left), y, y / 2, range);
        canvas.drawCircle(xOf(right), y, y / 2, range);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int hour = Math.round((event.getX() - margin()) * HOURS / (getWidth() - 2 * margin()));
        hour = Math.max(0, Math.min(HOURS, hour));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            movingLeft = Math.abs(hour - left) < Math.abs(hour - right) || (hour < left);
        } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
            return true;
        }
        int newLeft = movingLeft ? Math.min(hour, right) : left;
        int newRight = movingLeft ? right : Math.max(hour, left);
        if (newLeft != left || newRight != right) {
            setPins(newLeft, newRight);
        }
        return true;
    }
}
