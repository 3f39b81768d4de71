/*
 * Runs when a treasure box shake ends: it resets the icon's rotation and translation to zero and
 * sets the owning card's animationDone, after which startShake on that card does nothing.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ShakeAnimatorListener extends AnimatorListenerAdapter {

    final View target;
    final TreasureBoxCard owner;

    ShakeAnimatorListener(TreasureBoxCard owner, View view) {
        this.owner = owner;
        this.target = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (target != null) {
            target.setRotation(0);
            target.setTranslationX(0);
            target.setTranslationY(0);
        }
        this.owner.animationDone = true;
    }

}
