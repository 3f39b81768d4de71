/*
 * Pager adapter over a list of tab-list fragments. The page count is the list size, and each
 * position returns the fragment at that index. A null list gives zero pages.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;

import java.util.List;

public final class TabPagerAdapter extends BaseFragmentPagerAdapter {
    private List<TabListFragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<TabListFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public final Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public final int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
