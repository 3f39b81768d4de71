/*
 * Sets spacing for suggestion items laid out three per row, where the last footerCount positions
 * form a separate block. Every item gets bottom spacing and no top spacing. Side offsets follow
 * the column, counted by position before the block and counted afresh from the block's first item,
 * which itself gets none.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing = 16;
    private int halfSpacing = spacing / 2;
    private int footerCount;

    /**
     * suggestiong列表的item的space装饰器
     */
    public GridSpacingItemDecoration(int footerCount) {
        super();
        this.footerCount = footerCount;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = 0;
        outRect.bottom = spacing;

        final int itemPosition = parent.getChildLayoutPosition(view);
        // Start of the trailing block. An item exactly here matches neither branch and gets no
        // side offsets. So does a view without a layout position (-1), since -1 % 3 is -1 in Java.
        int footerViewHolderIndex = parent.getLayoutManager().getItemCount() - footerCount;

        if (itemPosition < footerViewHolderIndex) {
            if (itemPosition % 3 == 1) {//column 1
                outRect.left = spacing;
                outRect.right = spacing - halfSpacing;
            } else if (itemPosition % 3 == 2) {//column 2
                outRect.left = spacing - halfSpacing;
                outRect.right = spacing - halfSpacing;
            } else if (itemPosition % 3 == 0) {//column 3
                outRect.left = spacing - halfSpacing;
                outRect.right = spacing;
            }
        }

        if (itemPosition > footerViewHolderIndex) {
            // Counting restarts at 1: with 10 items and footerCount 4 the block starts at 6, so
            // position 7 gets p = 1, giving left 16 and right 8.
            int p = itemPosition - footerViewHolderIndex;
            if (p % 3 == 1) {//column 1
                outRect.left = spacing;
                outRect.right = spacing - halfSpacing;
            } else if (p % 3 == 2) {//column 2
                outRect.left = spacing - halfSpacing;
                outRect.right = spacing - halfSpacing;
            } else if (p % 3 == 0) {//column 3
                outRect.left = spacing - halfSpacing;
                outRect.right = spacing;
            }
        }
    }
}
