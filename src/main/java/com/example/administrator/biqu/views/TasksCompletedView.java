/*
 * Draws a ring centred in the view: a light grey full circle, then a blue arc for the progress and
 * the description text centred inside. setProgress stores clamped values and invalidates, so the
 * next onDraw uses them.
 */
package com.example.administrator.biqu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download ring: a grey circle, an arc for the progress (0-100) and a text in the middle.
 */
public class TasksCompletedView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float ringWidth;
    private float progress;
    private String des = "";

    public TasksCompletedView(Context context) {
        this(context, null);
    }

    public TasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The 6 dp ring width is both the stroke width and the inset of the circle from the edge,
        // so the stroke stays inside the view.
        ringWidth = 6 * density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param progress 0-100
     * @param des      中间显示的文字
     */
    public void setProgress(float progress, String des) {
        // Out-of-range values are clamped (120 becomes 100, -5 becomes 0), and a null text becomes
        // empty.
        this.progress = Math.max(0, Math.min(100, progress));
        this.des = des == null ? "" : des;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A 200x120 view at density 2 gives cx 100, cy 60, ringWidth 12 and r 48.
        float r = Math.min(cx, cy) - ringWidth;
        // A view too small for the ring draws nothing, not even the text.
        if (r <= 0) {
            return;
        }
        oval.set(cx - r, cy - r, cx + r, cy + r);
        ringPaint.setColor(0xFFE0E0E0);
        canvas.drawCircle(cx, cy, r, ringPaint);
        ringPaint.setColor(0xFF2AA4F4);
        // Starts at -90 degrees (the top) and sweeps clockwise by 360 * progress / 100, so 25
        // gives a quarter ring.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, ringPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moves the baseline by half of ascent plus descent so the text's middle sits on cy.
        canvas.drawText(des, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
