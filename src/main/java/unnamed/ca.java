package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Pager adapter over framework fragments whose page fragment is given by a(position).
 */
public abstract class ca extends BaseFragmentPagerAdapter {

    public ca(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment a(int position);

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }
}
