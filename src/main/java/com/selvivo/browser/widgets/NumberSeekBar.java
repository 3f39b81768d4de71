/*
 * After the standard SeekBar drawing, draws the current progress as centred text, placed along the
 * track in proportion to progress over max.
 */
package com.selvivo.browser.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar that draws its progress value above the thumb, in a colour the theme sets.
 */
public class NumberSeekBar extends SeekBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberSeekBar(Context context) {
        this(context, null);
    }

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(0xFF444444);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = getMax();
        // A max of 0 or less would divide by zero below, so no number is drawn.
        if (max <= 0) {
            return;
        }
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // Example: a width of 300 with 10 padding on each side leaves 280; progress 25 of 100
        // gives x = 10 + 70 = 80.
        float x = getPaddingLeft() + available * getProgress() / (float) max;
        // The text's baseline sits one text size below the top padding.
        canvas.drawText(String.valueOf(getProgress()), x, getPaddingTop() + textPaint.getTextSize(), textPaint);
    }
}
