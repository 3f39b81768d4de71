package unnamed;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the tab cards. i is how long (ms) the remaining cards take to close the gap a
 * closed card leaves; 0 keeps the default.
 */
public final class TabItemAnimator extends DefaultItemAnimator {

    public long i = 0;

    @Override
    public long getMoveDuration() {
        return i > 0 ? i : super.getMoveDuration();
    }
}
