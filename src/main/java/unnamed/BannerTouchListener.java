/*
 * Pauses the banner's auto-rolling while a finger is down and schedules it again two seconds after
 * the gesture ends or is cancelled. It shares two pieces of state with BannerView through its
 * static accessors: a touch flag and a rolling looper posted on the banner.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import org.ellalor.account.redpack.ui.BannerView;

public final class BannerTouchListener implements View.OnTouchListener {

    final BannerView banner;

    public BannerTouchListener(BannerView banner) {
        this.banner = banner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the event unconsumed, so other touch and click handling on the
        // banner still receives it.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // resume auto rolling 2 seconds after the touch ends
                if (BannerView.getTouchState(this.banner).get()) {
                    // The looper is created on the first release and stored on the banner, so the
                    // next press removes the same posted instance.
                    if (BannerView.getLooper(this.banner) == null) {
                        BannerView bannerView = banner;
                        BannerView.BannerRollingLooper looper = this.banner.new BannerRollingLooper();
                        BannerView.setLooper(bannerView, looper);
                    }

                    this.banner.postDelayed(BannerView.getLooper(banner), 2000L);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Cancels any pending rolling post so the banner does not advance under the
                // finger.
                if (BannerView.getLooper(banner) != null) {
                    this.banner.removeCallbacks(BannerView.getLooper(banner));
                }

                BannerView.getTouchState(this.banner).set(true);
                break;
            default:
                break;
        }

        return false;
    }
}
