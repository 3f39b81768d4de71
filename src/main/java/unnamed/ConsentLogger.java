package unnamed;

import android.text.TextUtils;

import java.util.List;

/**
 * Reports which modules and data items the user removed.
 */
final class ConsentLogger {

    static void report(List<String> names) {
        if (names == null || names.isEmpty()) {
            return;
        }
        Analytics.logSourceEvent("remove_consent", TextUtils.join(",", names));
    }
}
