/*
 * Animates the view's alpha from 0 to 1, using the duration field and, when set, the interpolator.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * Fades a view in from transparent over duration milliseconds.
 */
public final class FadeAnimator {
    public long duration = 300;
    TimeInterpolator interpolator;

    public void start(View view) {
        if (view == null) {
            return;
        }
        // Starting at 0 hides the view first, even when it was already fully visible.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.start();
    }
}
