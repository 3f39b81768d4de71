package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The ids the app reports about itself and the device: a random install id kept in the app's
 * preferences, the Android id, the IMEI where allowed, the channel, the region.
 */
public final class DeviceIdentity {

    private static final String PREFS = "device_identity";
    private static final String KEY_GUID = "guid";
    private static final String DEFAULT_CHANNEL = "webbrowser";

    private static String guid;

    private DeviceIdentity() {
    }

    /** A random id made at the first call and kept for this install. */
    public static synchronized String getGuid(Context context) {
        if (guid != null) {
            return guid;
        }
        if (context == null) {
            return "";
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences sp = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String value = sp.getString(KEY_GUID, null);
        if (TextUtils.isEmpty(value)) {
            value = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_GUID, value).apply();
        }
        guid = value;
        return guid;
    }

    public static String getClientId(Context context) {
        return getGuid(context);
    }

    /** The signed-in user's id is the client id (the app keeps no other). */
    public static String getUserId(Context context) {
        return getClientId(context);
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The Android id, or the install id where the Android id can't be read. */
    public static String getDeviceId(Context context) {
        String id = getAndroidId(context);
        return TextUtils.isEmpty(id) ? getGuid(context) : id;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        if (context == null || context.checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    /** The channel named in the manifest's "channel" meta-data, else "webbrowser". */
    public static String getChannelId(Context context) {
        if (context == null) {
            return DEFAULT_CHANNEL;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                Object channel = meta.get("channel");
                if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                    return channel.toString();
                }
            }
        } catch (Exception ignored) {
        }
        return DEFAULT_CHANNEL;
    }

    public static String getRegion(Context context) {
        return context == null ? "" : CountryUtils.getCountryCode(context);
    }

    /** Packages of the apps the user installed (system apps left out). */
    public static List<String> getAppList(Context context) {
        List<String> list = new ArrayList<String>();
        if (context == null) {
            return list;
        }
        try {
            List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
            if (apps != null) {
                for (ApplicationInfo app : apps) {
                    if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        list.add(app.packageName);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    /** Names of the accounts on the device that the app may see. */
    @SuppressLint("MissingPermission")
    public static List<String> getAccounts(Context context) {
        List<String> list = new ArrayList<String>();
        if (context == null) {
            return list;
        }
        try {
            Account[] accounts = AccountManager.get(context).getAccounts();
            if (accounts != null) {
                for (Account account : accounts) {
                    list.add(account.name);
                }
            }
        } catch (Exception ignored) {
            // no permission
        }
        return list;
    }
}
