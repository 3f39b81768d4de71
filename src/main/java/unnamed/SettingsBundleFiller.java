/*
 * Fills an IPC bundle with the browser's current settings and sends it. BundleEnricher adds its
 * fields first. Then push, default browser, locker, link copy, usage permission, theme and several
 * notification and reminder settings are written as typed keys. The whole bundle goes to
 * BundleSender with LaunchConstants.SOURCE.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.selvivo.browser.app.SuperBrowserApplication;

public final class SettingsBundleFiller extends IpcCallback {

    @Override
    public void fill(Bundle bundle) {
        // Sending is the last step, so if any lookup throws, the catch drops the exception and
        // nothing is sent.
        try {
            BundleEnricher.enrich(bundle);
            // True when a push id exists for the current user's id; an empty or null push id gives
            // false.
            bundle.putBoolean("push_active_b", !TextUtils.isEmpty(PushIdProvider.getPushId(SuperBrowserApplication.appContext, UserIdProvider.getInstance().getUser().getId())));
            bundle.putString("default_browser_s", BrowserSettings.getDefaultBrowser(SuperBrowserApplication.appContext));
            bundle.putBoolean("is_locker_enable_b", LockerSettings.isLockerEnabled(SuperBrowserApplication.appContext));
            bundle.putBoolean("link_copy_b", BrowserSettings.isLinkCopyEnabled(SuperBrowserApplication.appContext));
            bundle.putBoolean("usage_permission_enable_b", DisplayUtils.isUsagePermissionEnabled(SuperBrowserApplication.appContext));
            // Falls back to theme 1 when no choice is stored.
            bundle.putInt("selected_theme_l", PrefUtils.getInt(SuperBrowserApplication.appContext, "current_theme_choosed", 1));
            String settingsReaderString = SettingsReader.getString(SuperBrowserApplication.appContext, "B_CCS", "");
            // Carries the same locker flag as is_locker_enable_b, but as 1 or 0.
            bundle.putInt("smart_locker_l", LockerSettings.isLockerEnabled(SuperBrowserApplication.appContext) ? 1 : 0);
            bundle.putInt("call_reminder_l", CallReminderSettings.isEnabled(SuperBrowserApplication.appContext) ? 1 : 0);
            bundle.putInt("app_quit_l", AppQuitChecker.check(AppQuitSettings.getInstance(SuperBrowserApplication.appContext).enabled) ? 1 : 0);
            bundle.putInt("noti_ad_l", NotificationAdSettings.getInstance(SuperBrowserApplication.appContext).isEnabled() ? 1 : 0);
            bundle.putInt("noti_clean_l", NotificationCleanSettings.getInstance(SuperBrowserApplication.appContext).isEnabled() ? 1 : 0);
            bundle.putString("location_strategy_s", settingsReaderString);
            BundleSender.send(bundle, LaunchConstants.SOURCE);
        } catch (Exception e) {
        }
    }
}
