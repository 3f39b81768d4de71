/*
 * Builds and posts a system notification for a parsed push message. Tapping it starts the main
 * activity with an extra marking it as opened from a push, the message URL as data, and any theme
 * info as an extra.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.selvivo.browser.R;
import com.selvivo.browser.main.SuperBrowserActivity;
import com.selvivo.browser.theme.ThemeBaseInfo;

/**
 * Posts a push message as a notification; a tap opens the main screen with the push extras (and
 * the theme, for a theme push).
 */
public final class PushNotifier {
    private final Context context;

    public PushNotifier(Context context) {
        // Only the application context is kept, so an activity passed in is not retained by the
        // notifier.
        this.context = context.getApplicationContext();
    }

    public void show(int id, PushMessage2 message, Bitmap bitmap, ThemeBaseInfo themeInfo) {
        NotificationManager manager = (NotificationManager) ServiceUtils.getSystemService(context, Context.NOTIFICATION_SERVICE);
        if (manager == null || message == null) {
            return;
        }
        Intent intent = new Intent(context, SuperBrowserActivity.class);
        intent.setAction("action_click_push_notify");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_open_from_push_notify", true);
        if (!TextUtils.isEmpty(message.url)) {
            intent.setData(android.net.Uri.parse(message.url));
        }
        if (themeInfo != null) {
            intent.putExtra("extra_theme_base_info", themeInfo);
        }
        // The notification id is also the PendingIntent request code, and FLAG_UPDATE_CURRENT
        // replaces the extras of an earlier intent with the same id, so each id keeps its own tap
        // target.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.tersearch_notify_icon)
                .setContentTitle(message.title)
                .setContentText(message.desc)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // With a bitmap, the picture becomes the large icon and, from API 16, also the expanded
        // big-picture view with the description as summary.
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
            if (Build.VERSION.SDK_INT >= 16) {
                builder.setStyle(new Notification.BigPictureStyle().bigPicture(bitmap).setSummaryText(message.desc));
            }
        }
        try {
            // build() needs API 16, so older releases use getNotification(); an exception while
            // posting is swallowed, so show does not throw from here.
            manager.notify(id, Build.VERSION.SDK_INT >= 16 ? builder.build() : builder.getNotification());
        } catch (Exception ignored) {
        }
    }
}
