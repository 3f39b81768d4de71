/*
 * Draws indexItems as rows of equal height over the view's full height and maps touches back to a
 * row. Both paths share currentIndex. setCurrentIndex redraws only on a change, and a touch
 * reports to the listener only when the touched row differs, so holding a finger on one letter
 * reports it once.
 */
package org.ellalor.share.sms.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The index letters beside the contact list: shows the current one highlighted, and reports the
 * letter under the finger while it moves along the bar.
 */
public class WaveSideBar extends View {

    public interface OnIndexChangedListener {
        void onIndexChanged(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] indexItems = new String[0];
    /**
     * -1 means no letter is highlighted; setIndexItems resets to it.
     */
    private int currentIndex = -1;
    private OnIndexChangedListener listener;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 sp in pixels, so the letters follow the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexItems(String... items) {
        // Null becomes an empty array, so onDraw and onTouchEvent can read length without a null
        // check.
        indexItems = items == null ? new String[0] : items;
        currentIndex = -1;
        invalidate();
    }

    public String[] getIndexItems() {
        return indexItems;
    }

    public void setCurrentIndex(int index) {
        if (index != currentIndex) {
            currentIndex = index;
            invalidate();
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexItems.length == 0) {
            return;
        }
        // Each letter gets an equal share of the height; 26 letters on 520 px give 20 px rows.
        float itemHeight = (float) getHeight() / indexItems.length;
        for (int i = 0; i < indexItems.length; i++) {
            paint.setColor(i == currentIndex ? Color.BLUE : Color.GRAY);
            // Subtracting half of ascent plus descent centres the glyph on the row middle. Ascent
            // is negative, so ascent -11 and descent 3 put the baseline 4 px below the middle.
            canvas.drawText(indexItems[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Zero height would divide by zero below, and with no letters there is nothing to pick;
        // false lets the touch go to other views.
        if (indexItems.length == 0 || getHeight() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // For example, y 250 on 520 px with 26 letters gives 250/520*26 = 12.5, which
                // truncates to 12.
                int index = (int) (event.getY() / getHeight() * indexItems.length);
                // Drags above or below the bar give -1 or length, which are clamped to the first
                // or last letter.
                index = Math.max(0, Math.min(indexItems.length - 1, index));
                if (index != currentIndex) {
                    setCurrentIndex(index);
                    if (listener != null) {
                        listener.onIndexChanged(index);
                    }
                }
                return true;
            default:
                // Returning true for up and cancel keeps the gesture here; nothing changes on
                // release, and the highlight stays.
                return true;
        }
    }
}
