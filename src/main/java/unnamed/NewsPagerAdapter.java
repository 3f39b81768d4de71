/*
 * Supplies one NewsListFragment per news category to a fragment pager, creating each one lazily
 * and caching it by position in fragments so that each page is built only once.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;

import com.velsania.incubator.news.requests.bean.Catesbean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NewsPagerAdapter extends BaseFragmentPagerAdapter {
    private List<Catesbean>  categories;
    public Map<Integer, NewsListFragment> fragments;
    public boolean loadedFirst,loadedSecond;
    public int currentPage;
    public boolean isCached;
    public boolean showAds;
    public NewsListListener listener;
    private boolean firstPage = true;

    public NewsPagerAdapter(FragmentManager fm, List<Catesbean> categories) {
        super(fm);
        fragments = new HashMap<>();
        this.categories = categories;
    }

    @Override
    public final Fragment getItem(int position) {
        NewsListFragment fragment = fragments.get(position);
        // Settings are copied into the fragment only here, so later changes to loadedFirst,
        // showAds, isCached or currentPage do not reach fragments that already exist.
        if (fragment == null) {
            fragment = new NewsListFragment();
            // The first fragment created, whichever position it is for, is marked as the first
            // page and loads immediately.
            if (firstPage) {
                fragment.isFirstPage = true;
                fragment.loadImmediately = true;
                if (fragment.placeholderView != null) {
                    fragment.placeholderView.setVisibility(View.GONE);
                }
            }
            firstPage = false;
            fragment.category = categories.get(position);
            fragment.position = position;
            fragment.setOptions(loadedFirst, showAds, loadedSecond,isCached,currentPage);
            fragment.listener = listener;
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public final int getCount() {
        // A null or empty list gives 0 pages.
        return categories == null || categories.size() == 0 ? 0 : categories.size() ;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // A position past the end gets an empty title instead of an exception.
        return categories != null && categories.size() > position  ? categories.get(position).getText(): "";
    }
}
