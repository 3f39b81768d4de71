/*
 * Packs an update-library event into a Bundle. The long overload starts from the short one, so
 * every bundle holds show_id_l, name_s and result_code_l, and the ints go under keys ending in _l
 * as the longs do.
 */
package unnamed;

import android.os.Bundle;

/**
 * Builds the bundles of the update library's events.
 */
public final class StatEvent {
    private StatEvent() {
    }

    public static Bundle build(long showId, String name, int result) {
        Bundle bundle = new Bundle();
        bundle.putLong("show_id_l", showId);
        bundle.putString("name_s", name);
        bundle.putInt("result_code_l", result);
        return bundle;
    }

    public static Bundle build(long showId, String source, String type, String module, String action, int result,
                               String target, int versionCode, String text, int installStatus) {
        // The source string is stored under name_s.
        Bundle bundle = build(showId, source, result);
        bundle.putString("type_s", type);
        bundle.putString("container_s", module);
        bundle.putString("action_s", action);
        bundle.putString("url_s", target);
        bundle.putInt("version_code_l", versionCode);
        bundle.putString("text_s", text);
        bundle.putInt("install_status_l", installStatus);
        return bundle;
    }
}
