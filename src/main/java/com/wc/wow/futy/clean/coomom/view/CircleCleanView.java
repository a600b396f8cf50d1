/*
 * Draws a progress ring: a stroked arc that starts at 12 o'clock and sweeps clockwise by
 * sweepAngle degrees, plus a filled dot at the arc's end, both in the R.color.white color. Each
 * onDraw recomputes the geometry from the current size and then reapplies the paints, so a resize
 * needs no extra handling. setEndAngle is the public input and triggers the redraw.
 */
package com.wc.wow.futy.clean.coomom.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.wc.wow.futy.clean.R;

public class CircleCleanView extends View {

    private static final String TAG = CircleCleanView.class.getSimpleName();
    private float left;
    private float top;
    private float right;
    private float bottom;
    private float centerX;
    private float centerY;
    private float radius;
    private float dotX;
    private float dotY;
    private int strokeWidth;
    private int arcColor;
    private int dotRadius;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float angle;
    float sweepAngle = 0;
    private boolean running = false;
    private boolean animated = false;

    public CircleCleanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcColor = getResources().getColor(R.color.white);
        initPaints();
    }

    private void computeGeometry() {
        // The ring fits 90% of the smaller side and is centered, using integer division. For a
        // 400x300 view: newSide is 270, the center is (200,150), the radius is 135, dotRadius is 9
        // and strokeWidth is 4.
        int newWidth = (int) (getWidth() * 0.9);
        int newHeight = (int) (getHeight() * 0.9);
        int newSide = newWidth <= newHeight ? newWidth : newHeight;

        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        radius = newSide / 2;
        dotRadius = (int) (radius * 0.07);
        strokeWidth = (int) (radius * 0.03);

        left = centerX - radius;
        right = centerX + radius;

        top = centerY - radius;
        bottom = centerY + radius;
    }

    private void drawArc(Canvas canvas) {
        final RectF oval = new RectF(left, top, right, bottom);
        // A start of -90 degrees puts the arc's origin at the top, and a positive sweep runs
        // clockwise in screen coordinates.
        canvas.drawArc(oval, -90, sweepAngle, false, arcPaint);
    }

    @TargetApi(11)
    private void initPaints() {
        arcPaint.setColor(arcColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        // At construction strokeWidth is still 0 because no geometry exists yet. onDraw calls this
        // again after computeGeometry, and that order must be kept.
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setColor(getResources().getColor(R.color.white));
        dotPaint.setStyle(Paint.Style.FILL);
    }

    @TargetApi(11)
    private void drawDot(Canvas canvas) {
        // x = sin(a)·r and y = sin(a − 90°)·r = −cos(a)·r place 0° at the top and 90° at the
        // right, matching the arc's end. For a = 90 the dot sits at (centerX + radius, centerY).
        float a = animated ? sweepAngle : angle;
        dotX = (float) Math.sin(Math.toRadians(a)) * radius + centerX;
        dotY = (float) Math.sin(Math.toRadians(a) - Math.PI / 2) * radius + centerY;
        canvas.drawCircle(dotX, dotY, dotRadius, dotPaint);
    }

    /**
     * The angle is in degrees and 360 gives a full ring. Both fields are set, so the dot matches
     * the arc whichever one drawDot reads.
     */
    public void setEndAngle(int endAngle) {
        sweepAngle = endAngle;
        angle = endAngle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeGeometry();
        initPaints();
        drawArc(canvas);
        drawDot(canvas);
    }
}
