/*
 * Keeps the last ad delivered through adCallback and turns the loader's results into onReady or
 * onFailed on an optional AdStateListener. When listener is null, a loaded ad is still stored and
 * nothing else happens.
 */
package unnamed;

import android.content.Context;

public final class AdHolder2 {

    public interface AdStateListener{
        void onReady();
        void onFailed();
    }

    public AdLoader2.AdListener2 adCallback = new AdLoader2.AdListener2() {
        @Override
        public void onAdLoaded(TabPreview ad) {
            // The ad is stored before onReady runs, so the listener can read it from ad at once.
            AdHolder2.this.ad = ad;
            if (listener != null) {
                listener.onReady();
            }
        }

        @Override
        public void onAdFailed() {
            if (listener != null) {
                listener.onFailed();
            }
        }

        @Override
        public void onAdDetached() {

        }
    };

    public AdLoader2 adManager;
    public Context context;

    public TabPreview ad;

    public AdStateListener listener;

    public AdHolder2(Context context, AdLoader2 adManager) {
        this.context = context;
        this.adManager = adManager;
    }

}
