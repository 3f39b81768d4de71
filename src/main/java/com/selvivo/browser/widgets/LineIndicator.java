/*
 * Draws a tab indicator: a track line across the full width and a segment one tab wide in a
 * separate paint. The segment is placed by tab position, or by a pixel offset from scroll progress
 * once setScrollProgress has been called. Nothing is drawn unless count is above 1.
 */
package com.selvivo.browser.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LineIndicator extends View {

    private Context context;
    private Paint trackPaint; //背景的paint
    private Paint progressPaint;//指示器的paint
    public int position;
    /**
     * Once setScrollProgress sets this to true, position is ignored until outside code sets it
     * back to false.
     */
    public boolean useScrollOffset;
    private int scrollOffset;
    public int count;

    public LineIndicator(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public LineIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public LineIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        trackPaint = new Paint();
        progressPaint = new Paint();
        trackPaint.setColor(Color.parseColor("#33ffffff"));
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStrokeWidth(3f);
        trackPaint.setStrokeWidth(3f);
    }

    /**
     * Moves the indicator by the scroll progress across count tabs.
     */
    public final void setScrollProgress(float progress, int count) {
        // A zero count is ignored, which avoids dividing by zero.
        if (count != 0) {
            useScrollOffset = true;
            int childTabWidth = getMeasuredWidth() / count;
            // Progress spans the width minus one tab. For example, a width of 300 with 3 tabs
            // gives a tab width of 100, and progress 0.5 gives an offset of 100.
            this.scrollOffset = (int) (progress * (getMeasuredWidth() - childTabWidth));
            this.count = count;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count > 1) {
            final int tabWidth = getMeasuredWidth() / count;
            canvas.drawLine(0, 0, getMeasuredWidth(), 0, trackPaint);
            canvas.save();
            final int offset = (!this.useScrollOffset ? this.position * tabWidth : this.scrollOffset);
            // Keeps the segment inside the view. For example, width 300, 3 tabs and position 3
            // give offset 300, so tran is 100 and the segment is drawn from 200 to 300.
            if (offset + tabWidth < getMeasuredWidth()) {
                canvas.drawLine(offset, 0, offset + tabWidth, 0, progressPaint);
            } else {
                int tran = offset + tabWidth - getMeasuredWidth();
                canvas.drawLine(offset - tran, 0, getMeasuredWidth(), 0, progressPaint);
            }
            canvas.restore();
        }
    }
}
