/*
 * Keeps the records in one private preferences file, with three keys per package. Each key is the
 * package name prefixed with r_, v_ or t_. put, the getters and remove all build keys the same
 * way, so they stay in step.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A record per package of an update download: its source, the version downloaded and when the
 * download started. InstallReceiver reads it when the package gets installed.
 */
public final class InstallRecordStore {
    private InstallRecordStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("anna_install_records", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String packageName, String record, int versionCode, long downloadStartTime) {
        // All three values go through one editor and one apply, so they are stored together; apply
        // writes to disk in the background.
        prefs(context).edit().putString("r_" + packageName, record).putInt("v_" + packageName, versionCode)
                .putLong("t_" + packageName, downloadStartTime).apply();
    }

    public static String getRecord(Context context, String packageName) {
        return prefs(context).getString("r_" + packageName, null);
    }

    public static int getVersionCode(Context context, String packageName) {
        // Integer.MIN_VALUE is returned when nothing is stored for the package, just as
        // getDownloadStartTime returns 0L.
        return prefs(context).getInt("v_" + packageName, Integer.MIN_VALUE);
    }

    public static long getDownloadStartTime(Context context, String packageName) {
        return prefs(context).getLong("t_" + packageName, 0L);
    }

    public static void remove(Context context, String packageName) {
        prefs(context).edit().remove("r_" + packageName).remove("v_" + packageName).remove("t_" + packageName).apply();
    }
}
