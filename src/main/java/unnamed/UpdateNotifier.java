/*
 * Posts or removes the single "update ready" notification for an event flow. A caller wraps the
 * flow in a Task with buildTask and hands it to enqueue. enqueue asks the update manager for the
 * package's update info and compares the flow's version code with the installed one. When the flow
 * is downloaded, the info exists and the version is newer, it posts the notification; otherwise it
 * cancels it. Every getInstance call makes a new notifier, and the notifiers share nothing but the
 * application context.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.jalnevik.update.core.UniversalReceiver;
import com.jalnevik.update.core.UpdateManager;
import com.jalnevik.update.data.ApkUpdateInfo;
import com.miralor.R;

import org.welmero.bean.Events.EventFlow;

/**
 * The "update ready" notification: shown while a downloaded update is newer than the installed
 * package, removed otherwise. Tapping it installs; swiping it away is reported.
 */
public final class UpdateNotifier {
    /**
     * Because the id is fixed, a new post replaces the shown notification and cancel removes it,
     * whichever package it was for.
     */
    public static final int NOTIFICATION_ID = 0x4e4f58;
    private static final String CHANNEL = "app_update";
    private final Context context;

    private UpdateNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UpdateNotifier getInstance(Context context) {
        return new UpdateNotifier(context);
    }

    public static Task buildTask(EventFlow flow) {
        return new Task(flow);
    }

    public void enqueue(Task task) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        EventFlow flow = task.flow;
        ApkUpdateInfo info = UpdateManager.getInstance().checkUpdate(context, flow.packageName);
        boolean ready = flow.status == ApkRecords.STATUS_DOWNLOADED && info != null
                && flow.versionCode > PackageUtils.getInstalledVersionCode(context, flow.packageName);
        if (!ready) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        // Notification channels exist only from API 26; creating the same channel id again does no
        // harm.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.app_update_normal_install_title), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The same showId goes into both the tap intent and the delete intent, which ties both of
        // them to this one posting.
        long showId = System.currentTimeMillis();
        Notification notification = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.nox_small_icon)
                .setContentTitle(context.getString(R.string.app_update_normal_install_title))
                .setContentText(context.getString(R.string.app_update_normal_install_content))
                .setContentIntent(UniversalReceiver.createApkInstallIntent(context, info, showId, "notify"))
                .setDeleteIntent(UniversalReceiver.createRemoveNotificationIntent(context, info, showId, "notify"))
                .setAutoCancel(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    public static final class Task {
        final EventFlow flow;

        Task(EventFlow flow) {
            this.flow = flow;
        }
    }
}
