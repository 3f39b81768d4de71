/*
 * Turns RecyclerView scroll events into three callbacks for subclasses: load more when the last
 * item shows while scrolling down, and near-top or far-from-top reports otherwise. It requires the
 * list to use a LinearLayoutManager, which is cast and cached on the first scroll event.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private LinearLayoutManager layoutManager;

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The manager is fetched once per listener, so a layout manager swapped in later on the
        // same list is not seen.
        if(layoutManager == null) {
            layoutManager =
            		(LinearLayoutManager)recyclerView.getLayoutManager();
        }
        if(dy > 0) {
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            layoutManager.findLastCompletelyVisibleItemPosition();
            int visibleCount = layoutManager.getChildCount();
            int totalCount = layoutManager.getItemCount();
            // Loads only when the last item is visible and the list holds more items than are on
            // screen, so a list that fits one screen never asks for more; for example, 20 items, 6
            // children and last visible position 19 calls onLoadMore.
            if (lastVisibleItemPosition == totalCount - 1 && totalCount > visibleCount) {
                onLoadMore();
            }
            onScrollNearTop();
        } else {
            int firstVisibleItemPosition
            = layoutManager.findFirstVisibleItemPosition();
            // Ten items is the cutoff: a first visible position of 10 or more counts as far from
            // top. A dy of 0 also lands in this branch.
            if (firstVisibleItemPosition >= 10) {
                onScrollFarFromTop();
            } else {
                onScrollNearTop();
            }
        }

    }

    public abstract void onLoadMore();

    public abstract void onScrollFarFromTop();

    public abstract void onScrollNearTop();
}
