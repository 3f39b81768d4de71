/*
 * Finds an installed app that handles plain http links and stores it in one of three static
 * fields, chosen by package name. resolveBrowsers clears all three first, so callers read the
 * fields only after calling it.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolve browser
 */
public final class BrowserResolver {
    public static ActivityInfo preferredBrowser;
    public static ActivityInfo chromeBrowser;
    public static ActivityInfo fallbackBrowser;

    public static void resolveBrowsers(Context context) {
        // Reset the references
        preferredBrowser = null;
        chromeBrowser = null;
        fallbackBrowser = null;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setDataAndType(Uri.parse("http://"), null);

        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which the
        // intent also asks for.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (resolveInfos != null && resolveInfos.size() > 0) {
            ActivityInfo activityInfo;

            // Every branch that matches ends in a break, so the loop stops at the first non-null
            // entry whose package is not the excluded one. Two named packages go to
            // preferredBrowser, a third to chromeBrowser, and any other to fallbackBrowser.
            for (ResolveInfo resolveInfo : resolveInfos) {
                if (resolveInfo == null) {
                    continue;
                }

                activityInfo = resolveInfo.activityInfo;

                if ("com.apusapps.browser.turbo".equals(activityInfo.packageName)) {
                    // preferredBrowser is only ever set just before a break, so it is still null
                    // here and this branch always takes the entry.
                    if (preferredBrowser == null || !("com.apusapps.browser".equals(preferredBrowser.packageName))) {
                        preferredBrowser = activityInfo;
                        break;
                    }
                } else if ("com.apusapps.browser".equals(activityInfo.packageName)) {
                    preferredBrowser = activityInfo;
                    break;
                } else if ("com.android.chrome".equals(activityInfo.packageName)) {
                    chromeBrowser = activityInfo;
                    break;
                } else if (!"com.su.per.speed.browser".equals(activityInfo.packageName)) {
                    fallbackBrowser = activityInfo;
                    break;
                }

                /* check preferred info */
                List<IntentFilter> preInts = new ArrayList<IntentFilter>();
                List<ComponentName> preComs = new ArrayList<ComponentName>();
                context.getPackageManager().getPreferredActivities(preInts,
                        preComs, activityInfo.packageName);
                if (preComs.size() > 0) {
                    fallbackBrowser = activityInfo;
                }
            }
        }
    }
}
