/*
 * Packs the installer, the extra text, the package name and the version code of an installed
 * update into a fresh Bundle under fixed keys.
 */
package unnamed;

import android.os.Bundle;

/**
 * The event of an update installed after its download.
 */
public final class InstallEvent {
    private InstallEvent() {
    }

    public static Bundle create(String installer, String extra, String packageName, int versionCode) {
        Bundle bundle = new Bundle();
        bundle.putString("from_source_s", installer);
        bundle.putString("text_s", extra);
        bundle.putString("name_s", packageName);
        bundle.putInt("version_code_l", versionCode);
        return bundle;
    }
}
