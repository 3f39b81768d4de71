package unnamed;

import android.animation.TimeInterpolator;

/**
 * Makes a FadeAnimator with the given interpolator.
 */
public final class FadeAnimatorBuilder {

    public FadeAnimator setInterpolator(TimeInterpolator interpolator) {
        FadeAnimator animator = new FadeAnimator();
        animator.interpolator = interpolator;
        return animator;
    }
}
