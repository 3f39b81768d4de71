/*
 * Checks connectivity before an update, records the update time, asks the host manager to rewrite
 * the file, and removes the file when asked. One shared instance keeps the application context.
 * Every file call resolves the same path under the app's private files directory.
 */
package org.solrirel.litebrowser.adblock;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

import unnamed.AdblockHostManager;
import unnamed.PasswordManager;

/**
 * Updates the ad-block host file (files/hosts.txt, read by the browser's host blocking) and
 * deletes it when ad-block is off.
 */
public class AdBlockHostUpdater {
    private static AdBlockHostUpdater instance;
    private final Context context;

    private AdBlockHostUpdater(Context context) {
        this.context = context;
    }

    public static synchronized AdBlockHostUpdater getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new AdBlockHostUpdater(app != null ? app : context);
        }
        return instance;
    }

    public File getHostFile() {
        return new File(context.getFilesDir(), "hosts.txt");
    }

    /** An update needs a network connection. */
    public boolean canUpdate() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // getActiveNetworkInfo is null when no network is active, which counts as no connection.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void startUpdate() {
        // The time is written first, so it is set whether or not the update that follows succeeds.
        PasswordManager.getInstance(context).setAdBlockUpdateTime(System.currentTimeMillis());
        AdblockHostManager.getInstance(context).updateHostFile();
    }

    /**
     * Reports true when no file is left: a file that never existed counts as deleted, otherwise
     * the result of delete() decides.
     */
    public boolean deleteHostFile() {
        File file = getHostFile();
        return !file.exists() || file.delete();
    }
}
