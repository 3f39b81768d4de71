/*
 * Keeps one status-bar notification that shows a copied URL. Tapping it opens that URL in the
 * browser activity, and its cancel button sends an intent to CoreService. The constructor builds
 * one reusable Notification and a handler on the main looper. updateNotification posts the URL to
 * that handler, and doUpdateNotify rebuilds the custom view and reposts it under a fixed id, so
 * each update replaces the previous one. A failure while building leaves the notification null,
 * and then updates do nothing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.selvivo.browser.R;
import com.selvivo.browser.main.SuperBrowserActivity;
import com.selvivo.browser.service.CoreService;

import java.util.Random;

@SuppressLint("NewApi")
public final class CopyFloatNotification {

    Notification notification;
    NotificationManager notificationManager;
    Context context;

    public CopyFloatNotification(Context context) {
        this.context = context;
        try {
        	notificationManager = (NotificationManager) ServiceUtils.getSystemService(context, Context.NOTIFICATION_SERVICE);
        	// Both branches build the same notification; getNotification() is the older name for
        	// build().
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = new Notification.Builder(context).setSmallIcon(R.drawable.tersearch_copy_view_icon)
                        .setAutoCancel(true).setTicker(context.getResources().getString(R.string.copy_success_flip_to_check)).build();
            } else {
                notification = new Notification.Builder(context).setSmallIcon(R.drawable.tersearch_copy_view_icon)
                        .setAutoCancel(true)
                        .setTicker(context.getResources().getString(R.string.copy_success_flip_to_check)).getNotification();
            }
            // This assignment replaces every flag the builder set, including auto-cancel, so the
            // notification stays until it is removed in code.
            notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
            if (Build.VERSION.SDK_INT >= 16) {
                notification.priority = Notification.PRIORITY_MAX;
            }
        } catch (Exception e) {
        }

        // Updates are routed through the main looper, so the RemoteViews work runs on the UI
        // thread whatever thread calls updateNotification. If no looper comes back, handler stays
        // null and updates are dropped.
        Looper looper = Looper.getMainLooper();
        if (looper != null) {
            handler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MESSAGE_UPDATE_NOTIFICATION:
                            doUpdateNotify((String) msg.obj);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    /**
     * A fixed id, so every notify call replaces the same notification instead of adding a new one.
     */
    private static final int NOTIFICATION_ID = 1044481;
    private static final int MESSAGE_UPDATE_NOTIFICATION = 1044482;
    boolean isNightMode = false;

    /**
     * Picks a dark or light layout from the system notification background. This is checked only
     * on API 16+, and a failed check keeps the previous isNightMode value. It then fills in the
     * URL and wires the two click targets before posting.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void doUpdateNotify(String nextUrl) {
        if (debugEnabled) {
            Log.d(TAG, "doUpdateNotify");
        }
        RemoteViews remoteViews;
        if (notificationManager != null && notification != null) {
            if (Build.VERSION.SDK_INT >= 16) {
            	try {
            		isNightMode = NotificationColorUtil.isDarkBackground(context);
            	} catch (Exception e) {
            		if (debugEnabled) {
            			e.printStackTrace();
            		}
            	}
            } else {
            	isNightMode = false;
            }
            if (isNightMode) {
                remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.layout_copy_float_notify_black);
            } else {
                remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.layout_copy_float_notify);
            }
            remoteViews.setTextViewText(R.id.copy_float_text, nextUrl);
            notification.contentView = remoteViews;

            // A random request code from 0 to 999 varies the PendingIntent identity between
            // updates. FLAG_CANCEL_CURRENT cancels any matching earlier intent, so a tap carries
            // the URL of this update.
            int randomInt = new Random().nextInt(1000);
            remoteViews.setOnClickPendingIntent(R.id.copy_flow_notify_layout,
                    PendingIntent.getActivity(context, randomInt, new Intent(
                            context, SuperBrowserActivity.class).setAction("action_copy_open_url").putExtra(
                            "extra_copy_type",
                            "type_copy_open_url").putExtra(
                            "extra_copy_url", nextUrl), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            // The cancel button uses a constant request code, so each update replaces the same
            // service PendingIntent.
            remoteViews.setOnClickPendingIntent(R.id.copy_float_cancel_btn,
                    PendingIntent.getService(context, 1044736, new Intent(
                            context, CoreService.class).setAction("action_copy_open_url"), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            // Errors as well as exceptions from notify are caught, and they are printed only when
            // debugEnabled is set.
            try {
                notificationManager.notify(NOTIFICATION_ID, notification);
            } catch (Exception e) {
                if (debugEnabled) {
                    e.printStackTrace();
                }
            } catch (Error e) {
                if (debugEnabled) {
                    e.printStackTrace();
                }
            }
        }
    }

    Handler handler;
    boolean debugEnabled = false;
    private static final String TAG = "CopyFloatNotification";

    /**
     * Can be called from any thread. The URL travels as msg.obj and is handled later on the main
     * thread, so this returns before the notification changes.
     */
    public final void updateNotification(String nextUrl) {
        if (handler != null) {
            handler.sendMessage(handler
                    .obtainMessage(MESSAGE_UPDATE_NOTIFICATION, nextUrl));
        }
    }
}
