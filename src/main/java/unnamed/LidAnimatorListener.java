package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import org.ellalor.account.red.lop.view.RedEnvelopePendingView;

/**
 * When the envelope's lid has slid away, the open button stops spinning and gets its colour back.
 */
public final class LidAnimatorListener extends AnimatorListenerAdapter {

    final RedEnvelopePendingView view;

    public LidAnimatorListener(RedEnvelopePendingView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.resetOpenButton();
    }
}
