package unnamed;

import android.content.Context;

/**
 * Writes whether crash reports may be uploaded; CrashUploadStatus reads it.
 */
public final class CrashUploadPrefs {
    static final String NAME = "crash_upload_prefs";
    static final String KEY = "crash_upload_enabled";

    public static void setCrashUploadEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY, enabled).apply();
    }
}
