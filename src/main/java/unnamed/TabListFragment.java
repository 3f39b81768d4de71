/*
 * Base fragment for one page of the tab manager: a horizontal card list of normal or incognito
 * tabs. setup must be called before onCreateView, which reads tabScreen. The view is built once
 * and reused; refreshTabs copies the controller's tabs into tabs, which the adapter shows. A swipe
 * up or a close tap removes a card through the controller and then the list, and stopping on a
 * card selects it through the event listener. TabScrollListener and TabRemoveAnimListener share
 * this fragment's state: pendingInsertPos, pendingScroll, currentTab, animating and the snap
 * helper's disabled flag. tabs may hold a null entry that has no controller tab, so list positions
 * after it are one more than controller indices.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.widgets.tab.TabLinearLayoutManager;
import com.selvivo.browser.widgets.tab.TabManageScreen;

import java.util.ArrayList;
import java.util.List;

public abstract class TabListFragment extends Fragment {

    protected TabController tabController;
    private TabEventListener tabEventListener;

    protected RecyclerView recyclerView;

    protected TabAdapter adapter;
    protected TabLinearLayoutManager layoutManager;
    /**
     * Package-visible so TabScrollListener can turn snapping off while idle and on while
     * scrolling.
     */
    SnapDisabledHelper snapHelper;

    protected TabManageScreen tabScreen;
    protected TextView emptyView;
    /**
     * Kept across onCreateView calls so the list is built only once.
     */
    private View rootView;

    protected Activity activity;
    /**
     * Preview shown at the pending insert slot; while it is null the slot preview is never shown.
     */
    protected TabPreview currentTab = null;
    /**
     * The fragment's own copy of the tabs, shared with the adapter; it may hold one null entry.
     */
    protected List<OnUrlClick> tabs = new ArrayList<>();

    /**
     * Set elsewhere and cleared by TabScrollListener on the next idle state, which then places the
     * pending slot.
     */
    protected boolean pendingScroll = false;
    /**
     * Never reset here; refreshTabs does nothing until the first onCreateView.
     */
    protected boolean viewCreated = false;
    /**
     * List position of the pending slot, or -1 when there is none.
     */
    protected int pendingInsertPos = -1;

    public abstract List<OnUrlClick> getTabs();

    public abstract boolean isIncognito();

    public abstract void updateEmptyState();

    public abstract void updateLineIndicator();

    public abstract void onTabsReset();

    public abstract boolean isEmpty();

    /**
     * Must run before onCreateView; the controller and listener may stay null, but tabScreen may
     * not.
     */
    public final void setup(TabEventListener listener, TabController controller, TabManageScreen tabMan) {
        tabEventListener = listener;
        tabController = controller;
        tabScreen = tabMan;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override public void onDetach() {
        super.onDetach();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewCreated = true;
        if (null == rootView) {
            tabScreen.refreshLayoutMetrics();

            rootView = inflater.inflate(R.layout.layout_tab_container, container, false);

            if (isIncognito()) {
                emptyView = (TextView) rootView.findViewById(R.id.empty_incognito);
                // setCompoundDrawables uses the drawable's bounds, so they are set to 118 by 90 dp
                // first.
                Drawable noneImg = activity.getResources().getDrawable(R.drawable.none_incognito_tab);
                noneImg.setBounds(0, 0, DisplayUtils.dpToPx(activity, 118), DisplayUtils.dpToPx(activity, 90));
                emptyView.setCompoundDrawables(null, noneImg, null, null);
            }

            recyclerView = (RecyclerView) rootView.findViewById(R.id.tab_card_recyclerview);
            TabItemAnimator animator = new TabItemAnimator();
            animator.i = 50;
            recyclerView.setItemAnimator(animator);
            layoutManager = new TabLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // Swiping is set up by itemTouchCallback: only an upward swipe on a tab card removes
            // it.
            ItemTouchHelper touchHelper = new ItemTouchHelper(itemTouchCallback);
            touchHelper.attachToRecyclerView(recyclerView);

            snapHelper = new SnapDisabledHelper();
            recyclerView.addOnScrollListener(new TabScrollListener(this));
            BaseSnapHelper helper = snapHelper;
            RecyclerView target = recyclerView;
            // attach the snap helper, detaching it from any previous list first
            if (helper.recyclerView != target) {
                if (helper.recyclerView != null) {
                    helper.recyclerView.removeOnScrollListener(helper.scrollListener);
                    helper.recyclerView.setOnFlingListener(null);
                }
                helper.recyclerView = target;
                if (helper.recyclerView != null) {
                    if (helper.recyclerView.getOnFlingListener() != null) {
                        // A list can have only one fling listener, so attaching to a list that
                        // already has one fails.
                        throw new IllegalStateException("An instance of OnFlingListener already set.");
                    }
                    helper.recyclerView.addOnScrollListener(helper.scrollListener);
                    helper.recyclerView.setOnFlingListener(helper);
                    helper.scroller = new Scroller(helper.recyclerView.getContext(), new DecelerateInterpolator());
                    // Aligns the list to a card right away instead of waiting for the first
                    // scroll.
                    helper.snapToTargetView();
                }
            }
            tabScreen.updateIndicatorMargins();

            // Fills the list before scrolling, so the current position exists in the adapter.
            refreshTabs();
            scrollToCurrent();
        }
        // The reused view may still be in the previous container; adding it to a new one while it
        // has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent)
            parent.removeView(rootView);
        return rootView;
    }

    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Back on the tab screen returns to the current tab when this page lists it; otherwise the
     * tab screen is left for the current tab.
     */
    public final void handleBack() {
        if (null == tabEventListener) {
            return;
        }
        // A position of -1 means this page does not list the current tab.
        int pos = tabScreen.getCurrentPosition();
        if (pos >= 0 && null != tabController) {
            tabEventListener.onTabSelected(tabController.getCurrentTabBitmap(isIncognito()), pos, isIncognito());
        } else {
            tabEventListener.exitTabManager(false);
        }
    }

    /**
     * Copies the controller's tabs into tabs. The adapter is created once on that same list, so
     * later refreshes only call notifyDataSetChanged. The line indicator is changed only when this
     * page matches the screen's current mode.
     */
    public final void refreshTabs() {
        if (viewCreated && null != tabController) {
            tabs.clear();
            tabs.addAll(getTabs());
            if (null == adapter) {
                adapter = new TabAdapter(activity, tabs, isIncognito(), adapterListener);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            if (tabScreen.incognito == isIncognito()) {
                tabScreen.getLineIndicator().setVisibility(isEmpty() ? View.GONE: View.VISIBLE);
            }
            updateEmptyState();
        }
    }

    private TabAdapter.TabAdapterListener adapterListener = new TabAdapter.TabAdapterListener() {
        @Override public void onItemClick(int pos) {
            // Tapping the card that is already first fully visible causes no scroll, so it is
            // selected here directly.
            if (pos != -1) {
                recyclerView.smoothScrollToPosition(pos);
                if (pos == layoutManager.findFirstCompletelyVisibleItemPosition()) {
                    snapToFirstVisible();
                }
            }
        }

        @Override public void onItemClose(View view, int position) {
            // Ignored while any removal animates, since the positions may be stale.
            if (recyclerView.isAnimating() || animating) {
                return;
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
            animator.setDuration(100);
            // The card fades out over 100 ms and is removed when the fade ends or is cancelled.
            animator.addListener(new TabRemoveAnimListener(TabListFragment.this, position));
            animator.start();
        }

        @Override public Bitmap getTabBitmap(boolean incognito) {
            return tabController.getCurrentTabBitmap(incognito);
        }

        @Override public Bitmap getErrorPageBitmap() {
            // Returns null when the controller has no screenshot helper.
            return (null != tabController.screenshotHelper)
                    ? tabController.screenshotHelper.getScreenshot(UiDimens.ScreenshotType.ERROR_PAGE_VIEW, false)
                    : null;
        }

        @Override public boolean isScreenReady() {
            return tabScreen.showing;
        }

        @Override public TabPreview getTabPreview() {
            return currentTab;
        }

        @Override public int getOrientation() {
            return tabScreen.getOrientation();
        }

        @Override public void updateItemPadding(int pos, View v) {
            updatePadding(pos, v);
        }
    };

    /**
     * True while a close fade runs; close taps and snapping are ignored meanwhile.
     */
    public boolean animating = false;

    /**
     * Removes a card and closes its tab. Out-of-range positions are ignored, and a null entry is
     * dropped from the list without touching the controller. Example: with tabs [A, null, B],
     * removing position 2 closes controller tab 1, because the null entry before it has no tab.
     */
    public void removeTab(int position) {
        if (null == tabs || position >= tabs.size() || position < 0 || tabScreen == null) {
            return;
        }
        if (tabs.get(position) == null) {
        } else {
            int nullPos = -1;
            if (null != tabs && tabs.size() > 0) {
                for (int i = 0; i < tabs.size(); i++) {
                    OnUrlClick tab = tabs.get(i);
                    if (tab == null) {
                        nullPos = i;
                        break;
                    }
                }
            }
            if (nullPos >= 0 && nullPos < position) {
                tabController.closeTab(position - 1, isIncognito());
                // The pending preview is shown again when the closed tab sat at the slot and the
                // slot is now second to last.
                if ((position - 1) == pendingInsertPos) {
                    if (pendingInsertPos == tabs.size() - 2 && null != currentTab && !tabScreen.incognito) {
                        adapter.showPendingPreview();
                    }
                }
            } else {
                tabController.closeTab(position, isIncognito());
                // A removal in this branch moves the pending slot one to the left; for example, a
                // slot at 3 becomes 2.
                if (pendingInsertPos != -1) {
                    pendingInsertPos--;
                    if (position == pendingInsertPos && null != currentTab && !tabScreen.incognito) {
                        adapter.showPendingPreview();
                    }
                }
            }
        }

        // The controller is updated first, then the list and the adapter, so the adapter removal
        // uses the same position as tabs.
        tabs.remove(position);
        adapter.notifyItemRemoved(position);
        tabScreen.updateTitles();
        // Uses the screen's mode, not this page's: an empty incognito screen shows the empty view,
        // while an empty normal screen leaves the tab manager.
        if (tabScreen.incognito && isEmpty()) {
            if (null != emptyView)
                emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (!tabScreen.incognito && isEmpty()) {
            if (null != tabEventListener)
                tabEventListener.exitTabManager(false);
        } else {
            // 关闭第一个tab，刷新第一个item布局参数
            if (position == 0) {
                updatePadding(position, layoutManager.findViewByPosition(position));
                adapter.notifyItemChanged(position);
            }
            // 关闭最后一个tab，刷新最后一个item布局参数
            if (position == tabs.size()) {
                // After a removal, position equals the new size only if the last card was removed;
                // for example, removing 3 of 4 cards leaves size 3, so card 2 is the new last and
                // gets the end padding.
                updatePadding(position - 1, layoutManager.findViewByPosition(position - 1));
                adapter.notifyItemChanged(position);
            }
            updateLineIndicator();
        }
    }

    /**
     * Scrolls to the current tab, counting the pending slot: with the current position 2 and the
     * slot at 1, the list scrolls to 3.
     */
    public final void scrollToCurrent() {
        if (recyclerView != null) {
            int curPos = tabScreen.getCurrentPosition();
            if (pendingInsertPos != -1 && pendingInsertPos <= curPos) {
                curPos++;
            }
            recyclerView.scrollToPosition(curPos);
            // The first and last cards are already centered by their padding, so they need no
            // snap.
            if (curPos == 0 || curPos == tabs.size() - 1)
                return;
            // Waits 50 ms so the scroll is laid out, then turns snapping on and aligns the card;
            // any failure, such as no view to snap to, leaves the list where it is.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    snapHelper.disabled = false;
                    final View snapTo = snapHelper.findSnapView(layoutManager);
                    try {
                        int[] distances = snapHelper.calculateDistanceToFinalSnap(layoutManager, snapTo);
                        recyclerView.scrollBy(distances[0], 0);
                    } catch (Exception e) {}
                }
            }, 50);
        }
    }

    public final void snapToFirstVisible() {
        // Selects the first fully visible card; it does nothing while a removal animates.
        if (recyclerView == null || recyclerView.isAnimating() || animating) {
            return;
        }
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            // A cancel event stops a running fling, so the position read below stays valid.
            MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
            recyclerView.dispatchTouchEvent(e);
        }
        int pos = layoutManager.findFirstCompletelyVisibleItemPosition();

        if (pos != -1 && pos < tabs.size()) {
            OnUrlClick tabViewData = tabs.get(pos);
            // Turns the list position into a controller index by skipping the null entry.
            if (tabs.contains(null)) {
                int nullPos = tabs.indexOf(null);
                if (pos > nullPos) pos--;
            }
            if (null != tabEventListener && tabViewData != null) {
                pendingUpdate = true;
                // The active tab gives a live bitmap; other tabs give their stored snapshot.
                if (tabViewData.isActive()) {
                    Bitmap bm = tabController.getCurrentTabBitmap(isIncognito());
                    tabEventListener.onTabSelected(bm, pos, isIncognito());
                } else {
                    tabEventListener.onTabSelected(tabViewData.getSnapshot(), pos, isIncognito());
                }
            } else {
                // Reached for a null entry or a missing listener: the incognito page reloads its
                // list, and the normal page removes the entry.
                if (isIncognito()) {
                    refreshTabs();
                } else {
                    if (pos < 0) {
                        // do nothing...
                    } else {
                        removeTab(pos);
                    }
                }
            }
        } else {
            // No card is fully visible; an empty incognito page then switches the pager back to
            // page 0.
            if (isIncognito() && tabs.size() == 0) {
                tabScreen.viewPager.setCurrentItem(0, true);
            }
        }
    }

    private boolean pendingUpdate = false;
    private ItemTouchHelper.Callback itemTouchCallback = new ItemTouchHelper.Callback() {
        @Override public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // A position of -1 is passed on to removeTab, whose range check ignores it.
            removeTab(viewHolder.getAdapterPosition());
        }

        @Override public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float deltaX, float deltaY, int actionState, boolean isCurrentlyActive) {
            // State 1 is swiping: the card fades as it moves, so with a 400 px card and a 200 px
            // drag the alpha is 0.5.
            if (actionState == 1) {
                float alpha = 1 - Math.abs(deltaY) / (float) viewHolder.itemView.getHeight();
                viewHolder.itemView.setAlpha(alpha);
                viewHolder.itemView.setTranslationY(deltaY);
            } else {
                super.onChildDraw(c, recyclerView, viewHolder, deltaX, deltaY, actionState, isCurrentlyActive);
            }
        }

        @Override public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder vh) {
            // Only tab cards can be swiped, and only upward; other view types cannot move, and no
            // card can be dragged.
            return (vh instanceof TabAdapter.TabViewHolder) ? makeMovementFlags(0, 1) : makeMovementFlags(0, 0);
        }
    };


    public final void notifyTabChanged(int index) {
        // Positions outside the adapter are ignored.
        if (index >= 0 && index < adapter.getItemCount()) {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * paddingCenter is the padding that centers one card, for example (1080 - 600) / 2 = 240. A
     * single card gets it on both sides; the first and last cards get it on their outer side and
     * the item padding inside; middle cards get item padding on both sides. From API 17 the
     * relative padding is set too, so start and end follow the layout direction.
     */
    public final void updatePadding(int position, View view) {
        int paddingCenter = (UiDimens.screenWidth - UiDimens.cardWidth) / 2;
        if (view != null) {
            int defaultPadding = tabScreen.getItemPadding();
            if (tabs.size() == 1) {
                view.setPadding(paddingCenter, 0, paddingCenter, 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    view.setPaddingRelative(paddingCenter, 0, paddingCenter, 0);
            } else if (tabs.size() == 2) {
                if (position == 0) {
                    view.setPadding(paddingCenter, 0, defaultPadding, 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        view.setPaddingRelative(paddingCenter, 0, defaultPadding, 0);
                } else {
                    view.setPadding(defaultPadding, 0, paddingCenter, 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        view.setPaddingRelative(defaultPadding, 0, paddingCenter, 0);
                }
            } else {
                if (position == 0) {
                    view.setPadding(paddingCenter, 0, defaultPadding, 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        view.setPaddingRelative(paddingCenter, 0, defaultPadding, 0);
                } else if (position == tabs.size() - 1) {
                    view.setPadding(defaultPadding, 0, paddingCenter, 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        view.setPaddingRelative(defaultPadding, 0, paddingCenter, 0);
                } else {
                    view.setPadding(defaultPadding, 0, defaultPadding, 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        view.setPaddingRelative(defaultPadding, 0, defaultPadding, 0);
                }
            }
        }
    }

}
