package com.jalnevik.update.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalnevik.update.core.deeplink.DeepLinkHandler;
import com.jalnevik.update.core.notify.toast.ToastNotifier;
import com.jalnevik.update.core.updatetask.InstallReceiver;
import com.jalnevik.update.data.ApkUpdateInfo;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import unnamed.GpInstallCheck;
import unnamed.HttpResponse2;
import unnamed.PackageUtils;

/**
 * The update library's entry: asks the update server for the newest version of a package, keeps
 * its answer, and hands it to an AnnaUpdateAction. The server address is the setting
 * "server_url" in the preferences "anna_update", else the string update_server_url.
 */
public class UpdateManager {

    static final String PREFS = "anna_update";
    static final String KEY_SERVER = "server_url";

    private final UpdateConfig config = new UpdateConfig();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context registeredWith;

    private static final class InstanceHolder {
        static final UpdateManager instance = new UpdateManager();
    }

    public static UpdateManager getInstance() {
        return InstanceHolder.instance;
    }

    public UpdateConfig getConfig() {
        return config;
    }

    /** Registers the library's receivers once per application. */
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (registeredWith == app) {
            return;
        }
        registeredWith = app;
        AnnaDynamicReceiver.register(app);
        InstallReceiver.register(app);
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getServerUrl(Context context) {
        String url = prefs(context).getString(KEY_SERVER, null);
        if (TextUtils.isEmpty(url)) {
            url = context.getString(com.su.per.speed.browser.R.string.update_server_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /** The last answer kept for packageName, with the installed package's info; null if none. */
    public ApkUpdateInfo checkUpdate(Context context, String packageName) {
        String json = prefs(context).getString("info_" + packageName, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return parse(new JSONObject(json), PackageUtils.getPackageInfo(context, packageName));
        } catch (Exception e) {
            return null;
        }
    }

    /** Asks the server (blocking); keeps and returns its answer. Throws when the check fails. */
    public ApkUpdateInfo requestUpdate(Context context, String packageName) throws Exception {
        PackageInfo installed = PackageUtils.getPackageInfo(context, packageName);
        String url = getServerUrl(context) + "check?pkg=" + URLEncoder.encode(packageName, "UTF-8")
                + "&vc=" + (installed != null ? installed.versionCode : -1)
                + "&vn=" + URLEncoder.encode(installed != null && installed.versionName != null ? installed.versionName : "", "UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("update server answered " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            String body = new String(HttpResponse2.Body.readAll(in), "UTF-8");
            in.close();
            ApkUpdateInfo info = parse(new JSONObject(body), installed);
            prefs(context).edit().putString("info_" + packageName, body).apply();
            return info;
        } finally {
            conn.disconnect();
        }
    }

    /** Builds an ApkUpdateInfo from the server's JSON answer. */
    public static ApkUpdateInfo parse(JSONObject o, PackageInfo installed) {
        if (!o.has("versionCode")) {
            throw new IllegalArgumentException("no versionCode");
        }
        return new ApkUpdateInfo(o.optString("title"), o.optString("packageName"), o.optInt("versionCode"),
                o.optString("versionName"), o.optInt("flags"), o.optString("fallbackUrl"), o.optString("changelog"),
                o.optInt("apkSize"), o.optString("downloadUrl"), o.optString("signature"), o.optString("filePath"),
                o.optString("fileName"), o.optString("fileMd5"), o.optString("updateTitle"), o.optString("link"),
                o.optString("sourceTag"), o.optString("channel"), o.optString("extension"), o.optString("sha256"),
                o.optString("extraInfo"), o.optLong("timestamp", System.currentTimeMillis()), installed);
    }

    /** A check the user asked for: a newer version shows the dialog, else the "no update" or fail toast. */
    public void checkManually(final Context context) {
        init(context);
        final Context app = context.getApplicationContext();
        ToastNotifier.notifyChecking(app);
        request(app, app.getPackageName(), new DefaultUpdateAction(app, "manual"), true);
    }

    /** A background check: only a newer version reaches the action. */
    public void check(Context context, String packageName, AnnaUpdateAction action) {
        request(context.getApplicationContext(), packageName, action, false);
    }

    private void request(final Context app, final String packageName, final AnnaUpdateAction action, final boolean manual) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApkUpdateInfo result;
                try {
                    result = requestUpdate(app, packageName);
                } catch (Exception e) {
                    result = null;
                }
                final ApkUpdateInfo info = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info == null) {
                            if (manual) {
                                ToastNotifier.notifyCheckFailed(app);
                            }
                        } else if (manual || info.isNewerThanInstalled()) {
                            action.doUpdate(info);
                        }
                    }
                });
            }
        }, "anna-update-check").start();
    }

    /** Opens the market or web page the info's link names; true when one was opened. */
    public boolean handleDeepLink(Context context, ApkUpdateInfo info) {
        DeepLinkHandler[] handlers = {new DeepLinkHandler.MarketDeepLinkHandler(), new DeepLinkHandler.WebViewDeepLinkHandler()};
        for (DeepLinkHandler handler : handlers) {
            if (handler.handleDeepLink(context, info, info.link)) {
                return true;
            }
        }
        return false;
    }

    /** Follows the info's link (Google Play, market or web page); false when nothing took it. */
    public boolean handleLink(Context context, ApkUpdateInfo info) {
        if (info.isGooglePlayLink()) {
            return new GpInstallCheck(info, "link").check(context);
        }
        return handleDeepLink(context, info);
    }
}
