package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Guides the user to make this app the default browser: when another browser is the default its
 * app settings are opened (to clear its defaults), else a web link is opened so the system asks
 * which browser to use. On return, refreshState marks the result for the settings screen.
 */
public class DefaultBrowserGuide {

    public interface OnGuideListener {
        void onGuideResult(boolean isDefault);
    }

    /** Where the guide was started (1 settings, 2 home page, 3 option menu, 4 credit center). */
    public int guideType;
    /** The result code reported for the start source. */
    public int guideResult;
    public final Activity host;
    /** A guide was shown and its result is not checked yet. */
    public boolean pendingCheck;
    /** The user came back from the system screen; the screen shows the result once. */
    public boolean returnedFromSettings;
    public Handler handler = new Handler(Looper.getMainLooper());
    public OnGuideListener listener;

    public DefaultBrowserGuide(Activity host) {
        this.host = host;
    }

    private static Intent webIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return intent;
    }

    /** The package of the current default browser, or null when the system would ask. */
    public String getDefaultBrowserPackage() {
        ResolveInfo info = host.getPackageManager().resolveActivity(webIntent(),
                PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null) {
            return null;
        }
        String pkg = info.activityInfo.packageName;
        // "android" is the system chooser: no default is set.
        return "android".equals(pkg) ? null : pkg;
    }

    public boolean isDefaultBrowser() {
        return host.getPackageName().equals(getDefaultBrowserPackage());
    }

    public void showGuide() {
        if (isDefaultBrowser()) {
            return;
        }
        String current = getDefaultBrowserPackage();
        Intent intent;
        if (current != null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + current));
        } else {
            intent = webIntent();
        }
        try {
            host.startActivity(intent);
            pendingCheck = true;
        } catch (Exception e) {
            pendingCheck = false;
        }
    }

    /** Called when the screen resumes: ends a pending guide and reports its result. */
    public void refreshState() {
        if (pendingCheck) {
            pendingCheck = false;
            returnedFromSettings = true;
        }
        if (listener != null) {
            listener.onGuideResult(isDefaultBrowser());
        }
    }
}
