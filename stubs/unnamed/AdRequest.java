// Stand-in for the Stark ad SDK's native ad request: serves no ad. load() reports "no fill" to the
// listener on the main thread, the way a real request reports a failed load.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AdRequest {

    public final Context context;
    public final String placementId;
    public final String strategy;
    public final long timeoutMillis;
    public final AdRequestOptions options;

    private AdRequestListener listener;
    private volatile boolean loading;
    private volatile boolean cancelled;

    AdRequest(Builder b) {
        context = b.context;
        placementId = b.placementId;
        strategy = b.strategy;
        timeoutMillis = b.timeoutMillis;
        options = b.options;
    }

    public void setListener(AdRequestListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void cancel() {
        cancelled = true;
        loading = false;
    }

    public void load() {
        loading = true;
        cancelled = false;
        // The no-fill result comes in a later main-thread turn, never inside load(). A cancel()
        // before then drops it, and strategy, timeout and options change nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                loading = false;
                AdRequestListener l = listener;
                if (l != null) {
                    l.onAdError(AdError.NO_FILL);
                }
            }
        });
    }

    public static final class Builder {
        final Context context;
        final String placementId;
        String strategy;
        long timeoutMillis;
        AdRequestOptions options;

        public Builder(Context context, String placementId) {
            this.context = context;
            this.placementId = placementId;
        }

        public Builder setStrategy(String strategy, long timeoutMillis) {
            this.strategy = strategy;
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public Builder setOptions(AdRequestOptions options) {
            this.options = options;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
