/*
 * Static helpers that read and write the system-wide screen brightness through the shared
 * BrightnessManager instance and Settings.System, and tint icons, text and backgrounds for night
 * or day mode. Callers exchange brightness as a 0–100 percent, which is mapped onto the manager's
 * range from min to max.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivo.browser.R;

public final class BrightnessUtils {

    /**
     * True only when the manager allows an automatic mode and the system brightness mode reads 1,
     * the platform's automatic value. A missing setting reads as 0, so it counts as manual.
     */
    public static boolean isAutoBrightnessEnabled(Context context) {
        BrightnessManager manager = BrightnessManager.getInstance(context);
        return manager.hasAutoMode
                && Settings.System.getInt(manager.context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, 0) == 1;
    }

    public static void enableAutoBrightness(Context context) {
        BrightnessManager.getInstance(context).setAutoBrightness(context, true);
    }

    public static void disableAutoBrightness(Context context) {
        BrightnessManager.getInstance(context).setAutoBrightness(context, false);
    }

    /**
     * Maps a percent onto the manager's range. With min 10, range 245 and progress 50, the result
     * is 10 + 50*245/100 = 132. The float is truncated before the multiply, so 49.9 acts as 49.
     * The value is clamped to min and max before it is written. A failing write is ignored, so the
     * caller gets no signal.
     */
    public static void setBrightness(Activity activity, float progress) {
        int progress_clicked_brightness = BrightnessManager.getInstance(activity).minBrightness + (int) progress
                * BrightnessManager.getInstance(activity).getBrightnessRange() / 100;
        // 调整亮度进度条防越界
        if (progress_clicked_brightness < BrightnessManager.getInstance(activity).minBrightness) {
            progress_clicked_brightness = BrightnessManager.getInstance(activity).minBrightness;
        }
        if (progress_clicked_brightness > BrightnessManager.getInstance(activity).maxBrightness) {
            progress_clicked_brightness = BrightnessManager.getInstance(activity).maxBrightness;
        }
        try {
            // 全局改变屏幕亮度
            Settings.System.putInt(activity.getApplicationContext()
                            .getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS,
                    progress_clicked_brightness);
        } catch (Exception e) {
        }
    }

    /**
     * Integer percent of the current brightness over the range, truncated: brightness 132 over
     * range 245 gives 13200/245 = 53.
     */
    public static int getBrightnessPercent(Context context) {
        return 100 * BrightnessManager.getInstance(context).getBrightness()
                / BrightnessManager.getInstance(context).getBrightnessRange();
    }

    /**
     * Clears any earlier filter so the two filters never stack, then multiplies the icon by one of
     * two preset colours and swaps the pressed-state background to match the mode.
     */
    public static final void setImageViewTheme(ImageView icon, boolean isNightMode) {
        icon.clearColorFilter();
        icon.setColorFilter(isNightMode ? NOTIFICATION_ICON_COLOR_BLACK : NOTIFICATION_ICON_COLOR_WHITE, PorterDuff.Mode.MULTIPLY);
        if (isNightMode) {
            icon.setBackgroundResource(R.drawable.selector_bg_white);
        } else {
            icon.setBackgroundResource(R.drawable.selector_bg);
        }
    }

    public static final void setTextViewTheme(TextView text, boolean isNightMode) {
        if (isNightMode) {
            text.setTextColor(NIGHT_TEXT_COLOR);
        } else {
            text.setTextColor(DEFAULT_TEXT_COLOR_BLACK);
        }
    }

    /**
     * Uses the same two backgrounds as setImageViewTheme, so plain views and icons switch
     * together.
     */
    public static final void setViewTheme(View view, boolean isNightMode) {
        view.setBackgroundResource(isNightMode ? R.drawable.selector_bg_white : R.drawable.selector_bg);
    }

    private static final int NOTIFICATION_ICON_COLOR_BLACK = 0x80919EA9;
    private static final int NOTIFICATION_ICON_COLOR_WHITE = 0x80444444;
    private static final int NIGHT_TEXT_COLOR = 0xff656972;
    private static final int DEFAULT_TEXT_COLOR_BLACK = 0xff444444;
}
