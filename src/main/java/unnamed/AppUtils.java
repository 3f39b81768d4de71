package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.text.TextUtils;

import com.selvivo.browser.app.SuperBrowserApplication;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * App-wide checks: the start gates of the components, the consent state, the region, the
 * network and the process.
 */
public final class AppUtils {

    /** Countries where the GDPR (EU + EEA + UK + CH) asks for consent. */
    private static final Set<String> CONSENT_COUNTRIES = new HashSet<String>(Arrays.asList(
            "at", "be", "bg", "hr", "cy", "cz", "dk", "ee", "fi", "fr", "de", "gr", "hu", "ie", "it",
            "lv", "lt", "lu", "mt", "nl", "pl", "pt", "ro", "sk", "si", "es", "se", "gb", "uk", "is",
            "li", "no", "ch"));

    private static final String FANTASY_PREFS = "pref_fantasy";

    private static String processName;

    private AppUtils() {
    }

    /**
     * The start gate of a component: 0 lets it run. A component asking before its own context is
     * set (CoreService.onCreate) is judged by the application's; without any context to run in
     * (or when the package can't be read) it gets 1 and closes itself.
     */
    public static int getLaunchState(Context context) {
        if (context == null) {
            context = SuperBrowserApplication.appContext;
        }
        if (context == null) {
            return 1;
        }
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return info != null ? 0 : 1;
        } catch (Exception e) {
            return 1;
        }
    }

    public static int check(Context context) {
        return getLaunchState(context);
    }

    public static int checkLaunchState(Context context) {
        return getLaunchState(context);
    }

    public static int checkProcess(Context context) {
        return getLaunchState(context);
    }

    public static int checkStatus(Context context) {
        return getLaunchState(context);
    }

    public static int getAppState(Context context) {
        return getLaunchState(context);
    }

    public static int getConsentState(Context context) {
        return getLaunchState(context);
    }

    public static int getFlag(Context context) {
        return getLaunchState(context);
    }

    public static int getLaunchRestriction(Context context) {
        return getLaunchState(context);
    }

    public static int getLocationStatus(Context context) {
        return getLaunchState(context);
    }

    public static int getStatus(Context context) {
        return getLaunchState(context);
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            CharSequence label = pm.getApplicationLabel(context.getApplicationInfo());
            return label == null ? context.getPackageName() : label.toString();
        } catch (Exception e) {
            return context.getPackageName();
        }
    }

    /** The user's country, lower-case ("us" when nothing tells). */
    public static String getCountryCode(Context context) {
        return CountryUtils.getCountryCode(context);
    }

    /** Language and country of the current locale, e.g. "en_US": the suffix of localized files. */
    public static String getLocaleSuffix(Context context) {
        Locale locale = Locale.getDefault();
        if (context != null) {
            try {
                locale = context.getResources().getConfiguration().locale;
            } catch (Exception ignored) {
            }
        }
        String country = locale.getCountry();
        return TextUtils.isEmpty(country) ? locale.getLanguage() : locale.getLanguage() + "_" + country;
    }

    /** Consent is asked for in the GDPR countries. */
    public static boolean isConsentRequired(Context context) {
        if (context == null) {
            return false;
        }
        return CONSENT_COUNTRIES.contains(getCountryCode(context).toLowerCase(Locale.US));
    }

    /** The region where the GDPR center and its policy links apply. */
    public static boolean isDomesticRegion(Context context) {
        return isConsentRequired(context);
    }

    /** Ad control rules are not applied to a debuggable build. */
    public static boolean isControlExempt(Context context) {
        if (context == null) {
            return false;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isOnline(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /** The name of the current process, e.g. "pkg" or "pkg:core". */
    public static String getProcessName() {
        if (processName != null) {
            return processName;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + Process.myPid() + "/cmdline")));
            String line = reader.readLine();
            if (line != null) {
                line = line.trim();
                int zero = line.indexOf('\0');
                if (zero >= 0) {
                    line = line.substring(0, zero);
                }
                if (!TextUtils.isEmpty(line)) {
                    processName = line;
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        if (processName == null) {
            Context context = SuperBrowserApplication.appContext;
            if (context != null) {
                try {
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
                    if (list != null) {
                        for (ActivityManager.RunningAppProcessInfo info : list) {
                            if (info.pid == Process.myPid()) {
                                processName = info.processName;
                                break;
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                if (processName == null) {
                    return context.getPackageName();
                }
            }
        }
        return processName;
    }

    private static Context appContext() {
        return SuperBrowserApplication.appContext;
    }

    private static SharedPreferences fantasyPrefs() {
        Context context = appContext();
        return context == null ? null : context.getSharedPreferences(FANTASY_PREFS, 4);
    }

    /** The user accepted the privacy policy and the user agreement (either store). */
    public static boolean isPolicyAccepted() {
        Context context = appContext();
        if (context == null) {
            return false;
        }
        return PushPrefs.getBoolean(context, "service_process_sp", "sp_key_has_agree_policy_and_agreement", false)
                || PrefUtils.getBoolean(context, "is_user_agree_privacy_policy", false);
    }

    public static boolean isAgreedLocally() {
        return isPolicyAccepted();
    }

    /** No policy screen has been passed yet. */
    public static boolean isFirstLaunch() {
        Context context = appContext();
        return context == null
                || !PushPrefs.getBoolean(context, "service_process_sp", "sp_key_has_agree_policy_and_agreement", false);
    }

    /** The consent guide's mode (0 normal; 2 and 3 never prompt); kept in the consent prefs. */
    public static int getMode() {
        SharedPreferences sp = fantasyPrefs();
        return sp == null ? 0 : sp.getInt("fantasy_mode", 0);
    }

    public static boolean isShowOnce() {
        SharedPreferences sp = fantasyPrefs();
        return sp != null && sp.getBoolean("fantasy_show_once", false);
    }

    public static boolean isGuideSkipped() {
        SharedPreferences sp = fantasyPrefs();
        return sp != null && sp.getBoolean("fantasy_guide_skipped", false);
    }

    /** The state given when the agreement check could not reach the server. */
    public static int getErrorCode() {
        return -1;
    }
}
