/*
 * Starts a HummingBird update check whenever an update names a file ending in ".bdl"; empty or
 * other names are ignored.
 */
package unnamed;

import android.text.TextUtils;

import com.hb.HummingBird;

/**
 * Bundle update event listener
 */

public final class BundleUpdateListener extends UpdateListener {
    @Override
    public final void onUpdate(long la, String name) {
        if (!TextUtils.isEmpty(name) && name.endsWith(".bdl")) {
            HummingBird.get().checkUpdate(HummingBird.getContext(), true);
        }
    }
}
