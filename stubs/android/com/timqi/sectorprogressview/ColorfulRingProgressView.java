// Stand-in for the ColorfulRingProgressView of timqi's sectorprogressview library (not served
// here): a ring whose arc, drawn clockwise from the start angle, covers its percent (0 to 100) of a
// full turn over a faint full track.
package com.timqi.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ColorfulRingProgressView extends View {

    private static final int TRACK_COLOR = Color.parseColor("#E0E0E0");
    private static final int RING_COLOR = Color.parseColor("#FF5722");
    private static final float STROKE_WIDTH_DP = 8f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float percent;
    private float startAngle;

    public ColorfulRingProgressView(Context context) {
        this(context, null);
    }

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        // Unlike the library view, none of the library's own XML attributes are read from attrs.
        // The colours and the 8dp stroke are fixed, and the arc is one colour rather than a
        // gradient.
        super(context, attrs);
        float strokeWidth = STROKE_WIDTH_DP * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(TRACK_COLOR);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(RING_COLOR);
    }

    public float getPercent() {
        return percent;
    }

    /** Sets the share of the ring drawn (drawn clamped to 0..100), and redraws. */
    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    /** Sets the angle (degrees, 0 = 3 o'clock, clockwise) the arc starts from, and redraws. */
    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = ringPaint.getStrokeWidth() / 2f;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }
        canvas.drawArc(bounds, 0f, 360f, false, trackPaint);
        float shown = Math.max(0f, Math.min(100f, percent));
        if (shown > 0f) {
            canvas.drawArc(bounds, startAngle, 360f * shown / 100f, false, ringPaint);
        }
    }
}
