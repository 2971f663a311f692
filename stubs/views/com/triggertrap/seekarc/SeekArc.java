/*
 * Stand-in for the SeekArc view library, which no registry here serves: a small replacement
 * written for this app, with only the members that its Settings screen calls.
 * Progress 0..100 runs clockwise along a 270° arc open at the bottom.
 */
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a gray 270° track with an orange arc over its first progress percent, reports clamped
 * progress to a single listener, and turns touch angles into progress.
 */
public class SeekArc extends View {

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    private static final float START = 135, SWEEP = 270;

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private OnSeekArcChangeListener listener;

    /**
     * attrs only reach View here; the library's SeekArc also reads its own XML attributes, such as
     * arc width and sweep, which this stub ignores.
     */
    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 12 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(width);
        track.setColor(Color.LTGRAY);
        arc.set(track);
        arc.setColor(Color.rgb(230, 81, 0));
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        update(progress, false);
    }

    private void update(int value, boolean fromUser) {
        progress = Math.max(0, Math.min(100, value));
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = track.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        canvas.drawArc(bounds, START, SWEEP, false, track);
        canvas.drawArc(bounds, START, SWEEP * progress / 100, false, arc);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // Falls through: the touched point sets the progress too.
            case MotionEvent.ACTION_MOVE:
                double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
                double along = (angle - START + 720) % 360;
                // The gap at the bottom goes to the nearer end.
                update((int) Math.round(100 * (along > SWEEP ? (along > (360 + SWEEP) / 2 ? 0 : SWEEP) : along) / SWEEP), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return false;
    }
}
