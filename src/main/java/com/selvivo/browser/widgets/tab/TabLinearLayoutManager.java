package com.selvivo.browser.widgets.tab;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Layout manager of the tab card list. A layout pass that runs while the adapter has just shrunk
 * (a card removed during an animation) can hit an inconsistent state; that pass is dropped rather
 * than crashing the tab screen.
 */
public class TabLinearLayoutManager extends LinearLayoutManager {

    public TabLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // the next layout pass uses the adapter's settled item count
        }
    }
}
