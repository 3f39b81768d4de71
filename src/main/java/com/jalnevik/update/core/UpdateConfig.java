package com.jalnevik.update.core;

import android.content.Context;

import com.jalnevik.glide.AnnaGlide;
import com.jalnevik.update.data.ApkUpdateInfo;

import unnamed.DeviceUtils;
import unnamed.ImageLoader;
import unnamed.Reporter;
import unnamed.StatEvent;
import unnamed.UpdateListener;

/**
 * What the app configures the update library with: a listener, the image loader of the dialog,
 * a custom installer action and the official store's package.
 */
public class UpdateConfig {

    private UpdateListener listener;
    private ImageLoader imageLoader = AnnaGlide.getInstance();
    private String customInstaller;
    private String officialChannel = "com.android.vending";
    private final Tracker tracker = new Tracker();

    public UpdateListener getListener() {
        return listener;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public String getCustomInstaller() {
        return customInstaller;
    }

    public void setCustomInstaller(String action) {
        this.customInstaller = action;
    }

    public String getOfficialChannel() {
        return officialChannel;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public boolean isAutoInstallAllowed(Context context) {
        return DeviceUtils.canInstall(context);
    }

    /** Records each update answer a push brought. */
    public static class Tracker {
        public void track(ApkUpdateInfo info) {
            Reporter.report(67305333, StatEvent.build(-1L, info != null ? info.packageName : null, info != null ? 1 : 0));
        }
    }
}
