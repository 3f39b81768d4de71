/*
 * updateProgress clamps the value, switches visibility around 100 and asks for a redraw. onDraw
 * then scales the stored value to the view's width.
 */
package com.selvivo.browser.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selvivo.browser.R;

/**
 * The thin page-load bar: a coloured strip as wide as the progress (0-100). It hides itself when
 * the page has loaded and shows again with the next progress below 100.
 */
public class BrowserProgressBar extends View {
    private final Paint paint = new Paint();
    private int progress;
    private boolean progressBarVisible = true;

    public BrowserProgressBar(Context context) {
        this(context, null);
    }

    public BrowserProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrowserProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(context.getResources().getColor(R.color.browser_progress_bar_color));
        paint.setStyle(Paint.Style.FILL);
    }

    public int getProgress() {
        return progress;
    }

    public void updateProgress(int newProgress) {
        // Clamped to 0..100: 120 becomes 100 and hides the bar, and -5 becomes 0.
        progress = Math.max(0, Math.min(100, newProgress));
        if (progress >= 100) {
            setProgressBarVisible(false);
        } else if (!progressBarVisible) {
            setProgressBarVisible(true);
        }
        invalidate();
    }

    public void setProgressBarVisible(boolean visible) {
        progressBarVisible = visible;
        // INVISIBLE rather than GONE keeps the bar's height in the layout.
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer arithmetic: a width of 1080 pixels at 37 gives 39960 / 100 = 399 pixels filled
        // from the left.
        int width = getWidth() * progress / 100;
        canvas.drawRect(0, 0, width, getHeight(), paint);
    }
}
