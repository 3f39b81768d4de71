/*
 * Picks day or night dialog resources from ThemeConfig's night-mode flag. Title and subtitle text
 * colors also depend on the current ThemeHelper theme. Each method calls ThemeHelper.getInstance
 * with the context before reading ThemeConfig.
 */
package unnamed;

import android.content.Context;

import com.selvivo.browser.R;
import com.selvivo.browser.theme.ThemeBaseInfo;

public final class ThemeResourceHelper {
  public static int getBackgroundRes(Context context) {
    int defaultRes;

    ThemeHelper.getInstance(context);
    if (ThemeConfig.getInstance().isNightMode) {
      defaultRes = R.drawable.view_bg_with_corner_2_normal_night;
    } else {
      defaultRes = R.drawable.view_bg_with_corner_2_normal_day;
    }

    return defaultRes;
  }

  public static int getTitleColor(Context context, boolean dialogShow) {
    int titleTextColor;

    ThemeHelper.getInstance(context);
    boolean isNightTheme = ThemeConfig.getInstance().isNightMode;
    ThemeHelper instance = ThemeHelper.getInstance(context);
    ThemeBaseInfo theme = instance.theme;
    // Night mode wins over everything. Otherwise a full-screen or picture theme that is not the
    // default gets its own color, unless dialogShow is true. All remaining cases, including a null
    // theme, use the day color.
    if (isNightTheme) {
      titleTextColor = context.getResources().getColor(R.color.auth_dialog_title_text_color_theme_night);
    } else if (theme != null && (theme.isFullScreenTheme || theme.isPictureTheme) && !theme.isDefault && !dialogShow) {
      titleTextColor = context.getResources().getColor(R.color.auth_dialog_title_text_color_theme_fullscreen);
    } else {
      titleTextColor = context.getResources().getColor(R.color.auth_dialog_title_text_color_theme_day);
    }

    return titleTextColor;
  }

  public static int getSubtitleColor(Context context, boolean dialogShow) {
    int subtextColor;

    ThemeHelper.getInstance(context);
    boolean isNightTheme = ThemeConfig.getInstance().isNightMode;
    ThemeHelper instance = ThemeHelper.getInstance(context);
    ThemeBaseInfo theme = instance.theme;
    // Same three-way choice as getTitleColor, applied to the subtitle colors.
    if (isNightTheme) {
      subtextColor = context.getResources().getColor(R.color.auth_dialog_subtitle_text_color_theme_night);
    } else if (theme != null && (theme.isFullScreenTheme || theme.isPictureTheme) && !theme.isDefault && !dialogShow) {
      subtextColor = context.getResources().getColor(R.color.auth_dialog_subtitle_text_color_theme_fullscreen);
    } else {
      subtextColor = context.getResources().getColor(R.color.auth_dialog_subtitle_text_color_theme_day);
    }

    return subtextColor;
  }

  public static int getSelectorBackgroundRes(Context context) {
    int defaultRes;
    ThemeHelper.getInstance(context);
    if (ThemeConfig.getInstance().isNightMode) {
      defaultRes = R.drawable.selector_bg_white;
    } else {
      defaultRes = R.drawable.selector_bg;
    }
    return defaultRes;
  }

  /**
   * Alpha of 0.6 in night mode, fully opaque 1.0 otherwise.
   */
  public static float getNightAlpha(Context context) {
    ThemeHelper.getInstance(context);
    return ThemeConfig.getInstance().isNightMode ? 0.6F : 1.0F;
  }
}
