package unnamed;

import org.ellalor.account.red.lop.view.RedEnvelopePendingView;

/**
 * Puts the themed look on a pending envelope once the guide resources have loaded.
 */
public final class RedEnvelopePendingListener implements GuideListener {

    final RedEnvelopePendingView view;
    /** When the view asked for the resources. */
    final long startTime;

    public RedEnvelopePendingListener(RedEnvelopePendingView view, long startTime) {
        this.view = view;
        this.startTime = startTime;
    }

    @Override
    public final void onLoaded(GuideEvent event) {
        RedEnvelopePendingView.applyConfig(view, event);
    }
}
