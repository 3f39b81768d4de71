/*
 * Static helpers that read display metrics and configuration from a context, guard toasts, dialogs
 * and task cancelling against null or dead windows, read the clipboard, query the top task and the
 * usage-stats app op, and set up activity windows per API level. No state is kept: each method
 * works only from the context or activity it is given, and the guarded calls swallow their
 * exceptions and answer null or false.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.List;

/**
 * Screen sizes, dp conversion, toasts, dialogs, the clipboard and window set-up.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, so 26; 1.5 dp at density 3 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * dp2px and dip2px below both delegate to dpToPx unchanged.
     */
    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        // Width and height follow the current orientation and swap on rotation; the short- and
        // long-side helpers give values that stay the same either way.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenShortSide(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static int getScreenLongSide(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own status_bar_height dimen by name; when it is missing (id 0),
        // 25 dp converted through dpToPx is used instead.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return dpToPx(context, 25);
    }

    /** An ad in the menu is shown only in portrait, where the menu leaves room for it. */
    public static boolean canShowAd(Context context) {
        return context != null && !isLandscape(context);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        if (context == null || text == null) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Dialog dialog) {
        showDialog(dialog);
    }

    public static void showDialog(Dialog dialog) {
        // A dialog already showing is left alone, so repeated calls show it once; dismissDialog
        // likewise only acts on a showing dialog.
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        try {
            dialog.show();
        } catch (Exception ignored) {
            // the window's activity is gone
        }
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception ignored) {
            // the window's activity is gone
        }
    }

    /** Cancels a pending task; null does nothing. */
    public static void cancelTask(TaskHandle task) {
        if (task != null) {
            task.cancel();
        }
    }

    public static CharSequence getClipboardText(Context context) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // A missing clipboard service, an empty clip or any exception gives null; only the
            // first item is read, coerced to text so URI and intent items also yield a string.
            if (cm == null || !cm.hasPrimaryClip()) {
                return null;
            }
            ClipData clip = cm.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0) {
                return null;
            }
            return clip.getItemAt(0).coerceToText(context);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toStringSafe(CharSequence text) {
        return text == null ? "" : text.toString();
    }

    @SuppressWarnings("deprecation")
    public static boolean isActivityOnTop(Context context, String className) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the most recent task's top activity is checked; since API 21 the platform
            // returns just this app's own tasks here, so other apps' activities are not seen.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks == null || tasks.isEmpty()) {
                return false;
            }
            ComponentName top = tasks.get(0).topActivity;
            // The class name must match in full, package included.
            return top != null && top.getClassName().equals(className);
        } catch (Exception e) {
            return false;
        }
    }

    @TargetApi(21)
    public static boolean isUsagePermissionEnabled(Context context) {
        // Before API 21 there is no usage-stats op, so the answer is false.
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Only MODE_ALLOWED counts, so MODE_DEFAULT, which leaves the decision to the
            // permission, also gives false.
            int mode = ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                    context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

    /** Lets the activity draw under a transparent status bar (API 19+). */
    public static void setTransparentStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 the translucent flag is cleared and the layout extends under the bar,
            // which the window then draws transparent; on API 19 and 20 the translucent flag is
            // all there is.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor has no effect unless the window draws the system bar backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** The browser window: hardware accelerated (web pages, video) and resized by the keyboard. */
    public static void initWindow(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Passing the flag as its own mask turns acceleration on without touching the window's
        // other flags.
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Adjust-resize shrinks the window when the keyboard opens instead of panning the content.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
