/*
 * Saves and reads one extension string per package in the private preferences file
 * anna_install_records, under the key "e_" plus the package name.
 */
package unnamed;

import android.content.Context;

/**
 * The extension text of the update last downloaded for a package.
 */
public final class UpdateExtraStore {
    private UpdateExtraStore() {
    }

    public static void putExtra(Context context, String packageName, String extra) {
        // apply() writes to disk in the background, but a getExtra right after already sees the
        // new value.
        context.getApplicationContext().getSharedPreferences("anna_install_records", Context.MODE_PRIVATE)
                .edit().putString("e_" + packageName, extra).apply();
    }

    /**
     * Returns null when nothing was ever stored for the package.
     */
    public static String getExtra(Context context, String packageName) {
        return context.getApplicationContext().getSharedPreferences("anna_install_records", Context.MODE_PRIVATE)
                .getString("e_" + packageName, null);
    }
}
