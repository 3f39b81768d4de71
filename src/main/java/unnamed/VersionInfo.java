package unnamed;

import android.content.Context;

/**
 * The values of v_r_i.dat. A config update replaces the shared instance with a fresh one.
 */
public final class VersionInfo extends PrefsStore {

    public static volatile VersionInfo instance;

    public VersionInfo(Context context) {
        super(context, "v_r_i.dat");
    }
}
