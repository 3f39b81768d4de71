/*
 * Listens at runtime for three broadcasts: an update push for a package, a main-activity start,
 * and a finished APK download. A push aimed at this app asks UpdateManager for the update info,
 * preloads its images if it is newer, and starts a DefaultUpdateAction for auto requests. The
 * listener and tracker calls around it run only when the PlanetNeptune settings report
 * authorization. A main-activity start runs UpdateChecker with a pending action, and a download
 * success re-runs checkUpdate for this app when authorized. Nothing arrives until register is
 * called.
 */
package com.jalnevik.update.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jalnevik.update.data.ApkUpdateInfo;

import org.welmero.extention.PlanetNeptune;

import unnamed.ImageLoader;
import unnamed.Reporter;
import unnamed.StatEvent;
import unnamed.UpdateChecker;
import unnamed.UpdateListener;

public class AnnaDynamicReceiver extends BroadcastReceiver {

    /**
     * Private, so instances only come from register.
     */
    private AnnaDynamicReceiver() {

    }

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter("org.welmero.act.APUP");
        filter.addAction("org.welmero.act.mainactivity.start");
        // apk下载成功
        filter.addAction("com.jalnevik.update.action.download.success");
        // Each call registers a new instance, so calling register twice delivers every matching
        // broadcast twice.
        context.registerReceiver(new AnnaDynamicReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Repeats the filter's action set so handleIntent only sees these three actions; a
            // null action is dropped.
            if (action != null && ("org.welmero.act.APUP".equals(action)
                    || "org.welmero.act.mainactivity.start".equals(action)
                    || "com.jalnevik.update.action.download.success".equals(action))) {
                handleIntent(context, intent);
            }
        }
    }

    private void handleIntent(Context context, Intent intent) {
        // Read once per broadcast and used to gate the listener, tracker and download-success
        // steps.
        boolean isPNAuthorized = PlanetNeptune.getInstance().getSettings().isAuthorized();
        if ("org.welmero.act.APUP".equals(intent.getAction())) {
            String packageName = intent.getStringExtra("pkg");
            // Pushes naming other packages are ignored, and a missing pkg extra also fails this
            // comparison.
            if (context.getPackageName().equals(packageName)) {
                // 此广播是自己的
                if (isPNAuthorized) {
                    UpdateListener listener = UpdateManager.getInstance().getConfig().getListener();
                    if (listener != null) {
                        listener.onShown();
                    }
                }
                ApkUpdateInfo info = UpdateManager.getInstance().checkUpdate(context, packageName);

                if (isPNAuthorized) {
                    // The tracker gets info.copy() rather than info itself, or null when
                    // checkUpdate found nothing.
                    UpdateManager.getInstance().getConfig().getTracker().track(info != null ? info.copy() : null);
                }

                // 有新版本推送信息
                boolean hasNew = info != null && info.isNewerThanInstalled();
                if (hasNew) {

                    // Preload pictures
                    loadImages(context, info);

                    // 自动下载
                    String type = intent.getStringExtra("REQUEST_TYPE");
                    // Only a REQUEST_TYPE of "auto" starts a download, and that same string
                    // becomes the action's source.
                    if ("auto".equals(type)) {
                        boolean isDownloadable = info.hasDownloadUrl() || info.isWifiOnly();
                        if (isDownloadable) {
                            DefaultUpdateAction action = new DefaultUpdateAction(context, type);
                            action.doUpdate(info);
                        }
                    }
                }
            }
        } else if ("org.welmero.act.mainactivity.start".equals(intent.getAction())) {
            // Runs whether or not authorization is granted, with "pending" as the action's source.
            UpdateChecker.check(context, context.getPackageName(), new DefaultUpdateAction(context, "pending"));
        } else if ("com.jalnevik.update.action.download.success".equals(intent.getAction())) {
            if (isPNAuthorized) {
                String packageName = intent.getStringExtra("pkg");
                // Testing the extra first rejects a null or empty pkg before equals is reached.
                if (!TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName())) {
                    UpdateManager.getInstance().checkUpdate(context, packageName);
                }
            }
        }
    }

    /**
     * Starts three independent loads, for fileMd5, channel and extraInfo, and reports each outcome
     * under the same event id with 1 for success and 0 for failure. Nothing waits for them, and
     * with no loader configured there is neither a preload nor a report.
     */
    private void loadImages(final Context context, final ApkUpdateInfo info) {
        ImageLoader loader = UpdateManager.getInstance().getConfig().getImageLoader();
        if (loader != null) {
            loader.load(context, info.fileMd5, new ImageLoader.Callback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    Reporter.report(67305333, StatEvent.build(-1L, info.fileMd5, 1));
                }

                @Override
                public void onFailed(String url) {
                    Reporter.report(67305333, StatEvent.build(-1L, info.fileMd5, 0));
                }
            });
            loader.load(context, info.channel, new ImageLoader.Callback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    Reporter.report(67305333, StatEvent.build(-1L, info.channel, 1));
                }

                @Override
                public void onFailed(String url) {
                    Reporter.report(67305333, StatEvent.build(-1L, info.channel, 0));
                }
            });
            loader.load(context, info.extraInfo, new ImageLoader.Callback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    Reporter.report(67305333, StatEvent.build(-1L, info.extraInfo, 1));
                }

                @Override
                public void onFailed(String url) {
                    Reporter.report(67305333, StatEvent.build(-1L, info.extraInfo, 0));
                }
            });
        }
    }
}
