/*
 * The incognito page of the tab manager: it lists the controller's incognito tabs, shows an empty
 * view when there are none, and shows the line indicator only while the tab screen is in incognito
 * mode.
 */
package unnamed;

import android.view.View;

import com.selvivo.browser.widgets.tab.TabManageScreen;

import java.util.ArrayList;
import java.util.List;

public final class TabGridFragment extends TabListFragment {

    @Override public boolean isIncognito() {
        return true;
    }

    @Override public List<OnUrlClick> getTabs() {
        // Before setup gives a controller, the page reports an empty list.
        return (null == tabController) ? (new ArrayList<OnUrlClick>()) : tabController.incognitoTabs;
    }

    @Override public boolean isEmpty() {
        return (getTabs().size() == 0);
    }

    @Override public void onTabsReset() {
    }

    @Override public void updateLineIndicator() {
        if (viewCreated) {
            TabManageScreen screen = tabScreen;
            // The position is -1 when no card is fully visible and is passed on as it is.
            int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
            int size = tabs.size();
            if (screen.incognito) {
                screen.lineIndicator.setVisibility(View.VISIBLE);
                screen.setIndicatorPosition(pos, size);
            } else {
                screen.lineIndicator.setVisibility(View.GONE);
            }
        }
    }

    @Override public void updateEmptyState() {
        // isEmpty reads the controller's list through getTabs, not the fragment's copy in tabs, so
        // the two can differ until refreshTabs runs.
        emptyView.setVisibility(isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty() ? View.GONE : View.VISIBLE);
    }

}
