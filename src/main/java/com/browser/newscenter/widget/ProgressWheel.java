/*
 * Draws a stroked 270-degree arc whose start angle advances 10 degrees on each frame, scheduling
 * the next frame while the view is visible. setState chooses the stroke colour from the list's
 * flags and redraws.
 */
package com.browser.newscenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The spinning arc at the top of a news list while it refreshes; its colour follows the list's
 * state (read, night or dark mode, else the given text colour).
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float angle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFF7E7FE3);
    }

    public void setState(boolean isRead, boolean isSimpleMode, boolean isNightMode, boolean isDarkMode, int textColor) {
        // isRead wins over the night and dark flags; in night or dark mode simple mode keeps the
        // default colour, and otherwise textColor is used, with 0 falling back to the default.
        if (isRead) {
            paint.setColor(-10131086);
        } else if (isNightMode || isDarkMode) {
            paint.setColor(isSimpleMode ? 0xFF7E7FE3 : -1);
        } else {
            paint.setColor(textColor != 0 ? textColor : 0xFF7E7FE3);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the stroke width keeps the arc's stroke inside the view's edges.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
        // The angle wraps at 360, e.g. 355 becomes 5.
        angle = (angle + 10) % 360;
        // Frames stop when the view is not VISIBLE; only a later redraw starts the loop again.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
