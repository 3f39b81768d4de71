/*
 * Builds the standard install intent for the downloaded APK file, replaces its action with the
 * configured one and adds the update source as an extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.jalnevik.update.data.ApkUpdateInfo;

/**
 * Hands the downloaded update to the custom installer the app configured (an activity action).
 */
public class CustomInstallAction implements Action<Context> {
    private final String action;
    private final ApkUpdateInfo info;
    private final String source;

    public CustomInstallAction(String action, ApkUpdateInfo info, String source) {
        this.action = action;
        this.info = info;
        this.source = source;
    }

    @Override
    public boolean perform(Context context) {
        Intent intent = ApkInstallCheck.buildInstallIntent(context, ApkFiles.getFile(context, info));
        intent.setAction(action);
        intent.putExtra("extra_apk_update_source", source);
        // If no activity takes the action or starting it throws, the install falls back to
        // InstallAction with the same update and source, and that result is returned instead.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return new InstallAction(info, source).perform(context);
        }
    }
}
