/*
 * Draws a two-layer ring: a full circle in the unfinished paint, then an arc in the finished paint
 * on top of it. Each setter changes a paint or a number and invalidates, so onDraw runs again with
 * the new values.
 */
package com.lorvetix.supporting_modules.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress grows to the maximum.
 */
public class CircularProgressBar extends View {

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unFinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress;
    private int max = 100;

    public CircularProgressBar(Context context) {
        super(context);
        // This is 3 dp of stroke in pixels, e.g. 6 px at density 2.
        float strokeWidth = 3 * getResources().getDisplayMetrics().density;
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(strokeWidth);
        unFinishedPaint.setStyle(Paint.Style.STROKE);
        unFinishedPaint.setStrokeWidth(strokeWidth);
    }

    public void setFinishedProgressColor(int color) {
        finishedPaint.setColor(color);
        invalidate();
    }

    public void setUnFinishedProgressColor(int color) {
        unFinishedPaint.setColor(color);
        invalidate();
    }

    public void setProgress(int progress) {
        // Progress is capped at the current max: with max 100, setProgress(150) stores 100, which
        // draws a full ring.
        this.progress = Math.min(progress, max);
        invalidate();
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the rect, so insetting by half its width keeps the ring inside
        // the view. Both paints share this width from the constructor.
        float inset = finishedPaint.getStrokeWidth() / 2;
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(ring, 0, 360, false, unFinishedPaint);
        // A start of -90 is 12 o'clock, since Canvas angle 0 points right. Progress 25 of max 100
        // sweeps 90 degrees clockwise.
        canvas.drawArc(ring, -90, 360f * progress / max, false, finishedPaint);
    }
}
