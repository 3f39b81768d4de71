package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads the ad shown under the option menu. No ad network is bundled, so a request ends with
 * onAdFailed (posted on the main thread); a disabled request ends the same way.
 */
public final class MenuAdLoader {

    public interface Listener {
        void onAdLoaded();

        void onAdFailed();
    }

    public static final class Request {
        public final String placementId;
        public final boolean enabled;
        public final String strategy;
        public String expireStrategy;
        public long timeout;
        public boolean parallelRequest;
        public boolean checkFacebook;
        public long bestWaitTime;

        public Request(String placementId, boolean enabled, String strategy) {
            this.placementId = placementId;
            this.enabled = enabled;
            this.strategy = strategy;
        }
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    public Request lastRequest;

    public MenuAdLoader(Context context) {
        this.context = context;
    }

    public void load(Request request, boolean fromCache, final Listener listener) {
        lastRequest = request;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed();
                }
            }
        });
    }
}
