/*
 * Turns a drag across a 3x3 grid of dots into an ordered list of cells, shared by touch handling
 * and drawing through the pattern list, the drawn grid, the in-progress flag and the last touch
 * point. Each ACTION_DOWN starts over with clearPattern, MOVE events add the cells under the
 * finger, and ACTION_UP adds the last one and hands a copy to the listener. The pattern stays on
 * screen after release until the next touch or clearPattern. The display mode only picks the
 * drawing color, and clearPattern resets it to Correct.
 */
package org.solrirel.litebrowser.password.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pattern lock. The user drags across the dots; on release the listener gets the cells and
 * the pattern as a string of cell indexes (row * 3 + column, e.g. "0125").
 */
public class SuperBrowserLockView extends View {

    /**
     * Only Wrong draws in its own color; Correct and Animate look the same.
     */
    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface PatternListener {
        void onPatternDetected(List<Cell> pattern, String patternStr);
    }

    public static final class Cell {
        public final int row;
        public final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Gives 0 to 8, row by row, e.g. (1,2) is 5.
         */
        public int getIndex() {
            return row * 3 + column;
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }

    /**
     * One shared Cell per position, built once; hitCell and addCell always return and store these
     * instances.
     */
    private static final Cell[][] CELLS = new Cell[3][3];

    static {
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                CELLS[r][c] = new Cell(r, c);
            }
        }
    }

    /**
     * Cells in drawing order; drawn mirrors which cells are in it, so each cell can appear at most
     * once. addCell and clearPattern change both together.
     */
    private final List<Cell> pattern = new ArrayList<Cell>();
    private final boolean[][] drawn = new boolean[3][3];
    private PatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean tactileFeedbackEnabled = true;
    private boolean inProgress;
    /**
     * -1 means no touch has been seen yet; onDraw checks touchX before drawing the line to the
     * finger.
     */
    private float touchX = -1;
    private float touchY = -1;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SuperBrowserLockView(Context context) {
        this(context, null);
    }

    public SuperBrowserLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        setClickable(true);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public List<Cell> getPattern() {
        // A copy, so callers cannot change the view's own list.
        return new ArrayList<Cell>(pattern);
    }

    public void clearPattern() {
        pattern.clear();
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                drawn[r][c] = false;
            }
        }
        displayMode = DisplayMode.Correct;
        inProgress = false;
        invalidate();
    }

    /** The pattern as the listener receives it: the cell indexes in drawing order. */
    public static String patternToString(List<Cell> cells) {
        StringBuilder sb = new StringBuilder();
        for (Cell cell : cells) {
            sb.append(cell.getIndex());
        }
        return sb.toString();
    }

    private float cellWidth() {
        // Padding is excluded and the rest is split into three equal columns.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    private Cell hitCell(float x, float y) {
        float w = cellWidth();
        float h = cellHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        // Truncation maps a point to its column, e.g. width 300 without padding gives cells of 100
        // and x = 250 gives column 2. A point a little left of the padding also truncates to 0,
        // but the centre-distance check below rejects it.
        int column = (int) ((x - getPaddingLeft()) / w);
        int row = (int) ((y - getPaddingTop()) / h);
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return null;
        }
        // only the inner part of a cell counts, so a diagonal drag does not catch its neighbours
        float dx = Math.abs(x - centerX(column));
        float dy = Math.abs(y - centerY(row));
        // With cells of 100 only points within 35 of a dot's centre count, so x = 250 hits column
        // 2 while x = 210 hits nothing.
        if (dx > w * 0.35f || dy > h * 0.35f) {
            return null;
        }
        return CELLS[row][column];
    }

    private void addCell(Cell cell) {
        // A dot already in the pattern is ignored, so dragging back over it adds nothing.
        if (cell == null || drawn[cell.row][cell.column]) {
            return;
        }
        // a cell passed over on a straight line between two cells is added on the way
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dr = cell.row - last.row;
            int dc = cell.column - last.column;
            // Matches a jump of two rows, two columns or both, with the other delta 0 or 2, e.g.
            // (0,0) to (0,2) adds (0,1) and (0,0) to (2,2) adds (1,1). Both deltas cannot be 0,
            // since that cell would already be drawn. A move such as (0,0) to (1,2) has no middle
            // and adds nothing extra.
            if ((Math.abs(dr) == 2 || dr == 0) && (Math.abs(dc) == 2 || dc == 0)) {
                Cell middle = CELLS[last.row + dr / 2][last.column + dc / 2];
                if (!drawn[middle.row][middle.column]) {
                    drawn[middle.row][middle.column] = true;
                    pattern.add(middle);
                }
            }
        }
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
        // Feedback comes once per cell the finger reaches, not for a middle cell added on the way.
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops the previous pattern and any Wrong display before the first
                // cell is checked.
                clearPattern();
                inProgress = true;
                addCell(hitCell(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    // A MOVE event can batch several earlier samples; checking them in order keeps
                    // a fast drag from skipping dots.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        addCell(hitCell(event.getHistoricalX(i), event.getHistoricalY(i)));
                    }
                    addCell(hitCell(event.getX(), event.getY()));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (inProgress) {
                    addCell(hitCell(event.getX(), event.getY()));
                    inProgress = false;
                    // A release that touched no dot sends nothing; otherwise the listener gets a
                    // copy and the index string, e.g. "0125".
                    if (!pattern.isEmpty() && listener != null) {
                        listener.onPatternDetected(new ArrayList<Cell>(pattern), patternToString(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without a callback.
                clearPattern();
                break;
            default:
                break;
        }
        // The point is stored for every action, but onDraw uses it only while a drag is in
        // progress.
        touchX = event.getX();
        touchY = event.getY();
        invalidate();
        // Consuming every event while enabled keeps the following MOVE and UP events coming to
        // this view.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view is made square from the smaller side; when one side is measured as 0, the
        // larger side is used instead.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int activeColor = displayMode == DisplayMode.Wrong ? 0xFFE53935 : 0xFF1E88E5;
        // The dot radius is an eighth of the smaller cell side, e.g. cells of 100 give 12.5,
        // selected dots 17.5 and a line stroke of 6.25.
        float radius = Math.min(cellWidth(), cellHeight()) / 8f;
        linePaint.setColor(activeColor);
        linePaint.setStrokeWidth(radius / 2f);
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), linePaint);
        }
        // The line from the last dot to the finger is drawn only while dragging.
        if (inProgress && !pattern.isEmpty() && touchX >= 0) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, linePaint);
        }
        // Dots are drawn after the lines so they sit on top of them.
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                dotPaint.setColor(drawn[r][c] ? activeColor : 0xFFBDBDBD);
                canvas.drawCircle(centerX(c), centerY(r), drawn[r][c] ? radius * 1.4f : radius, dotPaint);
            }
        }
    }
}
