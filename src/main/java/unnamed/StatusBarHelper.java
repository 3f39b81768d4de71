/*
 * Both overloads end in the four-argument one. It edits the window flags first and then the decor
 * view's system UI flags, and does nothing below Android 5.0.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity; visible=false hides it (full screen). With lightText
 * false on a light colour the icons are drawn dark (Android 6.0 and later).
 */
public final class StatusBarHelper {

    /**
     * Passes lightText true, so the icons stay light.
     */
    public static void setStatusBarColor(Activity activity, int color, boolean visible) {
        setStatusBarColor(activity, color, true, visible);
    }

    @TargetApi(23)
    public static void setStatusBarColor(Activity activity, int color, boolean lightText, boolean visible) {
        if (activity == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        if (visible) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // setStatusBarColor has an effect only while the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = window.getDecorView();
            // Starting from the decor's current flags and flipping only LIGHT_STATUS_BAR leaves
            // any other system UI flags set elsewhere untouched.
            int flags = decor.getSystemUiVisibility();
            if (lightText) {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
