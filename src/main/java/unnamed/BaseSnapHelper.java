/*
 * Centres the list's nearest child after motion ends. A scroll listener notes that the list moved
 * and, once it goes idle, measures how far the child closest to the centre sits from the centre
 * and smooth-scrolls by that amount. A fast enough fling is taken over: the target is the item one
 * step from the centred child in the fling's direction, and the idle snap then centres it. Both
 * paths measure through OrientationHelpers that are cached for the current layout manager.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Scroller;

/**
 * Snaps the child nearest the list's centre into the centre when scrolling stops or a fling ends.
 * The owner attaches it by setting recyclerView, adding scrollListener, setting it as the fling
 * listener, creating scroller and calling snapToTargetView().
 */
public class BaseSnapHelper extends RecyclerView.OnFlingListener {

    public RecyclerView recyclerView;
    public Scroller scroller;
    /**
     * Cached per layout manager and rebuilt when the list gets a different one.
     */
    private OrientationHelper horizontalHelper;
    private OrientationHelper verticalHelper;

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Set by any non-zero motion, including the snap's own smoothScrollBy; the idle after that
        // motion runs the snap again, finds a distance of 0 and scrolls no further, so the loop
        // stops.
        private boolean scrolled = false;

        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            super.onScrollStateChanged(rv, newState);
            // A change to idle with no motion before it, such as a tap, does not snap.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                scrolled = false;
                snapToTargetView();
            }
        }

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                scrolled = true;
            }
        }
    };

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        if (recyclerView == null) {
            return false;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null || recyclerView.getAdapter() == null) {
            return false;
        }
        int minVelocity = recyclerView.getMinFlingVelocity();
        // Returning false leaves slow flings to RecyclerView's own handling.
        if (Math.abs(velocityX) <= minVelocity && Math.abs(velocityY) <= minVelocity) {
            return false;
        }
        int target = findTargetSnapPosition(lm, velocityX, velocityY);
        if (target == RecyclerView.NO_POSITION) {
            return false;
        }
        // This brings the target into view but does not centre it; the idle snap that follows
        // centres it. Returning true consumes the fling.
        recyclerView.smoothScrollToPosition(target);
        return true;
    }

    /** Scrolls so that the snap view sits in the centre. */
    public final void snapToTargetView() {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) {
            return;
        }
        View snapView = findSnapView(lm);
        if (snapView == null) {
            return;
        }
        int[] distance = calculateDistanceToFinalSnap(lm, snapView);
        // Zero on both axes means the child is already centred, so no scroll is started.
        if (distance[0] != 0 || distance[1] != 0) {
            recyclerView.smoothScrollBy(distance[0], distance[1]);
        }
    }

    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {
        int[] out = new int[2];
        // Only an axis the layout manager scrolls along gets a distance; the other stays 0.
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(targetView, getHorizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(targetView, getVerticalHelper(layoutManager));
        }
        return out;
    }

    /** The child whose centre is nearest the list's centre, or null without children. */
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager == null) {
            return null;
        }
        // When the list scrolls both ways, the vertical axis decides which child is nearest.
        OrientationHelper helper = layoutManager.canScrollVertically()
                ? getVerticalHelper(layoutManager) : getHorizontalHelper(layoutManager);
        int count = layoutManager.getChildCount();
        if (count == 0) {
            return null;
        }
        // With 10 px start padding and 300 px of space the centre is 160; a child starting at 100
        // and 80 px wide is centred at 140, 20 px away.
        int center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            View child = layoutManager.getChildAt(i);
            int childCenter = helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2;
            int d = Math.abs(childCenter - center);
            // Strict comparison keeps the earlier child when two are equally near.
            if (d < best) {
                best = d;
                closest = child;
            }
        }
        return closest;
    }

    private int findTargetSnapPosition(RecyclerView.LayoutManager lm, int velocityX, int velocityY) {
        View snapView = findSnapView(lm);
        if (snapView == null) {
            return RecyclerView.NO_POSITION;
        }
        int position = lm.getPosition(snapView);
        int velocity = lm.canScrollHorizontally() ? velocityX : velocityY;
        boolean reverse = lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getReverseLayout();
        // A positive velocity moves to the next item unless the layout is reversed, which flips
        // the direction; from position 5 a positive fling picks 6, or 4 when reversed.
        boolean forward = (velocity > 0) != reverse;
        int target = forward ? position + 1 : position - 1;
        int count = lm.getItemCount();
        // The target is clamped to the adapter's range, so a backward fling at position 0 stays at
        // 0 and a forward fling on the last item stays there.
        if (target < 0) {
            target = 0;
        }
        if (target >= count) {
            target = count - 1;
        }
        return target;
    }

    private static int distanceToCenter(View targetView, OrientationHelper helper) {
        int childCenter = helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2;
        int containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        // Positive when the child's centre lies past the container's centre; scrolling by this
        // amount brings the two centres together.
        return childCenter - containerCenter;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager lm) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != lm) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(lm);
        }
        return horizontalHelper;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager lm) {
        if (verticalHelper == null || verticalHelper.getLayoutManager() != lm) {
            verticalHelper = OrientationHelper.createVerticalHelper(lm);
        }
        return verticalHelper;
    }
}
