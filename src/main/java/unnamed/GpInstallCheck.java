/*
 * Sends an ACTION_VIEW intent for the update's market URL, tagged with the source under
 * extra_apk_update_source. Returns whether an activity was started.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalnevik.update.data.ApkUpdateInfo;

/**
 * Opens the update's Google Play page.
 */
public class GpInstallCheck {
    private final ApkUpdateInfo info;
    private final String source;

    public GpInstallCheck(ApkUpdateInfo info, String source) {
        this.info = info;
        this.source = source;
    }

    public boolean check(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getMarketUrl()));
        // NEW_TASK is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_apk_update_source", source);
        // Any exception, including a missing handler for the URL, gives false instead of
        // propagating.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
