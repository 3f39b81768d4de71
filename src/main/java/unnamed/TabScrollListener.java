/*
 * Tracks scrolling of a tab list. When the list goes idle it turns snapping off, places any
 * pending insert slot after the first fully visible card, and shows or hides the slot preview;
 * while the list moves, snapping is on. onScrolled turns the scroll offset into the line
 * indicator's progress.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

final class TabScrollListener extends RecyclerView.OnScrollListener {

    final TabListFragment fragment;

    TabScrollListener(TabListFragment tabListFragment) {
        super();
        fragment = tabListFragment;
    }

    @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.snapHelper.disabled = true;
            int pos = fragment.layoutManager.findFirstCompletelyVisibleItemPosition();
            // With no card fully visible, the screen's current position is used instead.
            if (pos == -1) pos = fragment.tabScreen.getCurrentPosition();
            if (fragment.pendingScroll && null != fragment.currentTab) {
                fragment.pendingScroll = false;
                // The pending slot goes right after the visible card: with card 2 visible, the
                // slot is 3.
                fragment.pendingInsertPos = pos + 1;
                fragment.adapter.setPendingInsertPosition(fragment.pendingInsertPos);
                if (fragment.tabScreen.incognito) {
                    fragment.recyclerView.scrollToPosition(fragment.tabs.size() - 1);
                } else {
                    fragment.tabScreen.updateIndicator(fragment.layoutManager.findFirstCompletelyVisibleItemPosition(),
                            fragment.tabs.size());
                }
            }
            // The preview shows only when the list rests on the slot in normal mode with a preview
            // set; any other stop hides it.
            if (pos == fragment.pendingInsertPos && null != fragment.currentTab && !fragment.tabScreen.incognito) {
                fragment.adapter.showPendingPreview();
            } else {
                fragment.adapter.hidePendingPreview();
            }
        } else {
            fragment.snapHelper.disabled = false;
        }
    }

    @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only the page that matches the screen's mode drives the indicator.
        if (fragment.tabScreen.incognito != fragment.isIncognito())
            return;
        super.onScrolled(recyclerView, dx, dy);
        int offset = fragment.recyclerView.computeHorizontalScrollOffset();
        // One step per card plus its padding: with 600 px cards and 40 px padding, a step is 680
        // px, and 5 tabs give a range of 2720, so an offset of 1360 gives a progress of 0.5.
        int extent = UiDimens.cardWidth + (fragment.tabScreen.getItemPadding() * 2);
        int range = extent * (fragment.tabs.size() - 1);
        // Once the last card is fully visible, the progress is pinned to 1; with one tab the range
        // is 0, so nothing else is set.
        if (fragment.layoutManager.findLastCompletelyVisibleItemPosition() == fragment.tabs.size() - 1) {
            fragment.tabScreen.getLineIndicator().setScrollProgress(1f, fragment.tabs.size());
        } else if (range > 0) {
            float delta = offset / (float) range;
            fragment.tabScreen.getLineIndicator().setScrollProgress(delta, fragment.tabs.size());
        }
    }

}
