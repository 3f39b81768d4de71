/*
 * Persists each package's update download state, version code and file path in private shared
 * preferences. The keys are s_, v_ and f_ followed by the package name. find rebuilds an EventFlow
 * from them, and save writes one back.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.welmero.bean.Events.EventFlow;

/**
 * The download record of each package's update.
 */
public final class ApkRecords {
    public static final int STATUS_NONE = -1;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_DOWNLOADED = 2;
    public static final int STATUS_FAILED = 3;

    private ApkRecords() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("anna_apk_records", Context.MODE_PRIVATE);
    }

    public static EventFlow find(Context context, String packageName) {
        SharedPreferences p = prefs(context);
        // A package never saved reads as STATUS_NONE, version -1 and a null path.
        return new EventFlow(packageName, p.getInt("s_" + packageName, STATUS_NONE),
                p.getInt("v_" + packageName, -1), p.getString("f_" + packageName, null));
    }

    public static void save(Context context, EventFlow flow) {
        // apply() writes to disk asynchronously, but the in-memory preferences see the new values
        // at once.
        prefs(context).edit().putInt("s_" + flow.packageName, flow.status).putInt("v_" + flow.packageName, flow.versionCode)
                .putString("f_" + flow.packageName, flow.filePath).apply();
    }
}
