package unnamed;

import android.content.Context;

/**
 * Whether crash reports may be uploaded; on until removed in the GDPR control centre.
 */
public final class CrashUploadStatus {

    public static boolean isCrashUploadEnabled(Context context) {
        return context.getSharedPreferences(CrashUploadPrefs.NAME, Context.MODE_PRIVATE)
                .getBoolean(CrashUploadPrefs.KEY, true);
    }
}
