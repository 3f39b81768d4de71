/*
 * Builds a SENDTO mail intent with no recipient. The subject holds the package name and version
 * name, and the body starts with two blank lines, then the device maker, model and Android
 * release.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Opens a mail composer for feedback, with the app and device versions filled in.
 */
public class FeedbackHelper {

    public static void openFeedback(Context context) {
        if (context == null) {
            return;
        }
        // If the package lookup fails, the version stays empty and the subject ends in a space.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // unknown version
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback " + context.getPackageName() + " " + version);
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + Build.MANUFACTURER + " " + Build.MODEL
                + ", Android " + Build.VERSION.RELEASE);
        // NEW_TASK is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any failure to start, such as no mail app, is swallowed, so the call just does nothing.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no mail app
        }
    }
}
