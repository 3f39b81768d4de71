/*
 * Receives a loaded theme image while that theme is still flagged as loading. It then sets the
 * image as the view's background, logs the picture URL under current_theme, and tells the listener
 * the theme was applied.
 */
package unnamed;

import android.os.Build.VERSION;
import android.view.View;

import com.selvivo.browser.theme.ThemeBaseInfo;
import com.selvivo.browser.theme.ThemeSettingsActivity;

public final class ThemeApplyCallback extends ImageCallback {
    final View view;
    final ThemeBaseInfo info;
    final ThemeHelper themeHelper;
    final ThemeSettingsActivity.OnThemeAppliedListener listener;

    public ThemeApplyCallback(ThemeHelper themeHelper, ThemeBaseInfo info, View view, ThemeSettingsActivity.OnThemeAppliedListener listener){
        this.themeHelper = themeHelper;
        this.info = info;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final void onLoaded(Object obj, ImageTransition imageTransition) {
        ImageDrawable imageDrawable = (ImageDrawable) obj;
        // isLoadingTheme is read when the image arrives, not when the callback was built, so if it
        // was cleared in between, the image is dropped and neither the log nor the listener runs.
        if (info.isLoadingTheme) {
            if (VERSION.SDK_INT >= 16) {
                view.setBackground(imageDrawable);
            } else {
                view.setBackgroundDrawable(imageDrawable);
            }
            StatsLogger.logFeatureWithSource("current_theme", info.pictureUrl);
            listener.onApplied();
        }
    }
}
