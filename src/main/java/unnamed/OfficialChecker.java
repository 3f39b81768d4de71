/*
 * Compares the installer package that the package manager reports for this app with the official
 * channel from the update manager's config.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.jalnevik.update.core.UpdateManager;

/**
 * Whether this app was installed from the official store.
 */
public final class OfficialChecker {
    private OfficialChecker() {
    }

    public static boolean isOfficial(Context context) {
        String installer;
        try {
            installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            // Any failure of the lookup counts as no installer, so the check returns false.
            installer = null;
        }
        return !TextUtils.isEmpty(installer) && installer.equals(UpdateManager.getInstance().getConfig().getOfficialChannel());
    }
}
