/*
 * Links a card's fade-out to its removal: the fragment is marked as animating when the fade
 * starts, the tab at the captured position is removed when the fade is cancelled or ends, and the
 * flag is cleared afterwards.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class TabRemoveAnimListener extends AnimatorListenerAdapter {

    final TabListFragment fragment;
    final int position;
    /**
     * An Android animator calls onAnimationEnd after onAnimationCancel, so this flag stops a
     * second removal.
     */
    private boolean removed;

    TabRemoveAnimListener(TabListFragment tabListFragment, int i) {
        super();
        fragment = tabListFragment;
        position = i;
    }

    @Override public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        fragment.animating = true;
    }

    @Override public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        removed = true;
        fragment.removeTab(position);
        fragment.animating = false;
    }

    @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (!removed) fragment.removeTab(position);
        fragment.animating = false;
    }

}
