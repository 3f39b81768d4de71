/*
 * Builds a view intent for the update's market address, pins it to the store package when one is
 * given, and starts it; the boolean tells whether an activity accepted it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnevik.update.data.ApkUpdateInfo;

/**
 * Opens the update's page in the official store (channel = the store's package).
 */
public class OfficialInstallCheck {
    private final String channel;
    private final ApkUpdateInfo info;
    private final String source;

    public OfficialInstallCheck(String channel, ApkUpdateInfo info, String source) {
        this.channel = channel;
        this.info = info;
        this.source = source;
    }

    public boolean check(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getMarketUrl()));
        // With no channel, any app that handles the address may open it.
        if (!TextUtils.isEmpty(channel)) {
            intent.setPackage(channel);
        }
        // Needed when the given context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_apk_update_source", source);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
