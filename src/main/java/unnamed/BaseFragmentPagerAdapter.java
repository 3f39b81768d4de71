/*
 * Pager adapter that keeps one framework fragment per page and tags each fragment with the
 * container's id and the item id, so a page that comes back reuses its fragment. Within one pager
 * update, instantiateItem and destroyItem put their add, attach and detach steps into a shared
 * transaction, and finishUpdate commits it. setPrimaryItem moves the menu and user-visible flags
 * to the page on screen.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter over framework fragments: each page is one fragment, added once to the pager's
 * container and then only attached or detached as pages come and go.
 */
public abstract class BaseFragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    /**
     * Opened lazily by instantiateItem or destroyItem, shared by every step of one update pass,
     * then committed and cleared in finishUpdate.
     */
    private FragmentTransaction transaction = null;
    /**
     * The page on screen; only this fragment keeps its menu and user-visible hint switched on.
     */
    private Fragment primaryItem = null;

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    /**
     * The id becomes part of the fragment tag, so a page finds its old fragment only while its id
     * stays the same.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // The container id is part of every tag and is the target of add, so a pager without an id
        // cannot be served.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        long itemId = getItemId(position);
        String name = makeFragmentName(container.getId(), itemId);
        // A fragment detached earlier, or recreated by the manager under the same tag, is attached
        // again instead of a second one being added.
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, name);
        }
        // New or reattached pages that are not on screen start with menu and hint off until
        // setPrimaryItem picks them.
        if (fragment != primaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detach, not remove: the fragment stays in the manager under its tag, and its view is
        // torn down, so instantiateItem can reattach it later.
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                primaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Commits even after state has been saved, then runs the transaction at once so the
            // fragments' views exist before the pager matches them in isViewFromObject.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    private static String makeFragmentName(int viewId, long id) {
        // For view id 7 and item id 3 the tag is "android:switcher:7:3".
        return "android:switcher:" + viewId + ":" + id;
    }
}
