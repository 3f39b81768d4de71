package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the campaign ad SDK's core: never set up (no app id or key, not ready), knows no installed app, excludes no id
 * and reports nothing; posted work runs on the main thread.
 */
public final class AdSdk {
    private static final AdSdk instance = new AdSdk();
    public Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static AdSdk getInstance() {
        return instance;
    }

    public static boolean isReady() {
        return false;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public String getAppId() {
        return "";
    }

    public String getAppKey() {
        return "";
    }

    public static List<Long> getExcludedIds() {
        return null;
    }

    public static boolean isAppInstalled(String packageName) {
        return false;
    }

    public static Object getReportHandler() {
        return null;
    }

    public static void reportEvent(ReportEvent event) {
    }

    public void notifyAdsUpdated() {
    }
}
