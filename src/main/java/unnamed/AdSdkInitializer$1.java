package unnamed;

import android.content.Context;

/**
 * Listener that turns off the app lock and notifications while control is started, and restores
 * them when it stops.
 */
public final class AdSdkInitializer$1 implements ControlListener {
    final Context context;

    public AdSdkInitializer$1(Context context) {
        this.context = context;
    }

    @Override
    public final void onStart() {
        AppLockController.setEnabled(context, false);
        NotificationController.disableNotification(context);
        NotificationController.disableNotificationService(context);
    }

    @Override
    public final void onStop() {
        // On stop, the app lock follows NotifyAdsManager's enabled state instead of always being
        // switched back on.
        AppLockController.setEnabled(context, NotifyAdsManager.getInstance(context).isEnabled());
        NotificationController.enableNotification(context);
        NotificationController.enableNotificationService(context);
    }

    /**
     * Enable and disable only touch notifications, never the app lock.
     */
    @Override
    public final void onEnable() {
        NotificationController.disableNotification(context);
        NotificationController.disableNotificationService(context);
    }

    @Override
    public final void onDisable() {
        NotificationController.enableNotification(context);
        NotificationController.enableNotificationService(context);
    }
}
