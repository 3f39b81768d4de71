/*
 * Sends a link by its scheme. Web addresses open in this app's own package, and any other scheme
 * opens as a plain VIEW intent that the system routes to whichever app takes it. Every launch goes
 * through ActivityLauncher with false as its last argument. The two account pages read their
 * addresses from SettingsStore and fall back to built-in defaults.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.ellalor.account.redpack.ui.RedPackWebActivity;

/**
 * Opens the account pages' links: web addresses in this browser, other schemes as deep links.
 */
public final class Navigator2 {

    public static void open(Context context, String url) {
        // A null or empty URL opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            openWebUrl(context, url);
        } else {
            openDeepLink(context, url);
        }
    }

    public static void openUrl(Context context, String url) {
        open(context, url);
    }

    /** The browser's own main screen takes the VIEW intent. */
    public static void openWebUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        ActivityLauncher.startActivity(context, intent, false);
    }

    public static void openDeepLink(Context context, String url) {
        // No package is set here, so the system chooses the app that handles the link.
        ActivityLauncher.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), false);
    }

    public static void openUserInfo(Context context) {
        openWebUrl(context, SettingsStore.getInstance(context).get("redpack.userinfo.url", "http://activity.example/user-info/index.html"));
    }

    public static void openCreditPoints(Context context) {
        RedPackWebActivity.start(context, SettingsStore.getInstance(context).get("credit.points.url", "http://activity.example/points/index.html"), "my_account_page");
    }
}
