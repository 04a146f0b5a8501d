/*
 * Draws the text twice: first the layout's glyphs as outlines with a 2 dp stroke in a fixed dark
 * colour, then the normal TextView drawing on top, so the fill sits inside the outline. The paint
 * is shared with the TextView, so its style, stroke width and colour are saved before the outline
 * pass and restored after it.
 */
package com.example.administrator.biqu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView with an outline around the glyphs (the gift count "x3").
 */
public class StrokeText extends TextView {

    private final int strokeColor = 0xFF6B2B00;
    private float strokeWidth;

    public StrokeText(Context context) {
        this(context, null);
    }

    public StrokeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 2 dp in pixels, e.g. 6 px at density 3.
        strokeWidth = 2 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null) {
            TextPaint paint = getPaint();
            int color = paint.getColor();
            Paint.Style style = paint.getStyle();
            float width = paint.getStrokeWidth();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            // Repeats the vertical placement the TextView uses for its text so the outline lines
            // up with the fill. For example, a height of 100 with no padding and a layout 40 high
            // leaves a space of 60. Centre gravity adds 30, bottom gravity adds 60, and top
            // gravity adds nothing.
            int top = getExtendedPaddingTop();
            int space = getHeight() - top - getExtendedPaddingBottom() - layout.getHeight();
            int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            if (space > 0 && gravity == Gravity.CENTER_VERTICAL) {
                top += space / 2;
            } else if (space > 0 && gravity == Gravity.BOTTOM) {
                top += space;
            }
            canvas.save();
            // The horizontal offset uses the compound padding and scroll, matching where the text
            // itself is drawn.
            canvas.translate(getCompoundPaddingLeft() - getScrollX(), top - getScrollY());
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(style);
            paint.setStrokeWidth(width);
            paint.setColor(color);
        }
        super.onDraw(canvas);
    }
}
