package unnamed;

import android.content.Context;

/**
 * Reports the outcome of a request to the analytics stand-in (which records nothing).
 */
public final class ReportInterceptor {
    final Context context;
    final String url;

    public ReportInterceptor(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    final void report(int code) {
        if (Analytics2.Holder.INSTANCE.reporter != null) {
            StatsTracker.trackPage(url);
        }
    }
}
