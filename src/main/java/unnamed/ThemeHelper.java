/*
 * Resolves the current theme once, when the singleton is first built, and then styles views from
 * it. Each apply method tests the theme's isDefault, isFullScreenTheme and isPictureTheme flags,
 * then picks either a fixed default value or the theme's own or themed value. Most methods treat a
 * null theme like a default one. The two background methods set a placeholder, then swap in a
 * picture theme's image through ImageLoader callbacks. The status bar methods also read
 * ThemeConfig's nightMode and fullScreen, with night mode checked first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Build.VERSION;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.browser.newscenter.widget.PagerSlidingTabStrip;
import com.selvivo.browser.R;
import com.selvivo.browser.homepage.HomeSearchBar;
import com.selvivo.browser.theme.ThemeBaseInfo;
import com.selvivo.browser.widgets.NumberSeekBar;
import com.selvivo.browser.widgets.TitleBar;
import com.selvivo.browser.widgets.tab.TabManageScreen;

public class ThemeHelper {
    private static ThemeHelper instance;
    public Context context;
    /**
     * Public and read on every call, so replacing it changes the result of later apply calls; null
     * is a valid state.
     */
    public ThemeBaseInfo theme;

    private ThemeHelper(Context context) {
        this.context = context;
        theme = ThemeCatalog.getCurrentTheme(this.context);
        // The stored fallback has isDefault false and all colors 0, so non-default branches apply
        // with zero colors. Its pictureUrl equals the last entry of DEFAULT_IMAGE_URLS.
        if (theme == null) {
            // Fall back to the stored theme details, defaulting to the bundled picture theme
            String string = PrefUtils.getString(this.context, "current_theme_detail",
                    "{\"endColor\":0,\"isDefault\":false,\"isFullScreenTheme\":false,\"isFullScreenThemeTitle\":false,\"isHalfScreenTheme\":false,\"isHalfScreenThemeTitle\":false,\"isLoadingTheme\":false,\"isLoadingThumbnailImage\":false,\"isPictureTheme\":true,\"menuColor\":0,\"pictureUrl\":\"http://media.example/broswer/201805162134483fb8304a05.png\",\"startColor\":0,\"textColor\":0}");
            if (string != null) {
                // An empty stored string leaves theme null, so every method then takes its
                // null-theme branch.
                if (!TextUtils.isEmpty(string)) {
                    theme = JsonUtil.fromJson(string, ThemeBaseInfo.class);
                }
            }
        }
    }

    /**
     * Locks on every call. The first caller's context is kept, and later contexts are ignored.
     */
    public static ThemeHelper getInstance(Context context) {
        synchronized (ThemeHelper.class) {
            if (instance == null) {
                instance = new ThemeHelper(context);
            }
            return instance;
        }
    }

    /**
     * Returns ThemeConfig's nightMode flag, which applyStatusBarTheme checks before any theme
     * flag.
     */
    public static boolean isThemeEnabled() {
        return ThemeConfig.getInstance().nightMode;
    }

    /**
     * A non-default full-screen theme gets a top-to-bottom gradient from startColor to endColor.
     * Otherwise a picture theme, even one marked default, gets the picture. Anything else,
     * including a null theme, gets -855310. The image load uses the context argument, not the
     * field.
     */
    public final void applyThemeBackground(final View view, final Context context) {
        if (view != null) {
            if (theme != null) {
                if (theme.isFullScreenTheme && !theme.isDefault) {
                    GradientDrawable gradientDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{this.theme.startColor, this.theme.endColor});
                    // setBackground exists from API 16; older versions need setBackgroundDrawable.
                    if (VERSION.SDK_INT >= 16) {
                        view.setBackground(gradientDrawable);
                    } else {
                        view.setBackgroundDrawable(gradientDrawable);
                    }
                } else if (theme.isPictureTheme) {
                    // The placeholder shows until ImageLoader calls back, and then the loaded
                    // drawable replaces it.
                    view.setBackgroundResource(R.drawable.default_theme_bg);
                    ImageLoader.load(context, this.theme.pictureUrl, new ImageCallback() {
                        @Override
                        public final void onLoaded(Object obj, ImageTransition imageTransition) {
                            ImageDrawable imageDrawable = (ImageDrawable) obj;
                            if (VERSION.SDK_INT >= 16) {
                                view.setBackground(imageDrawable);
                            } else {
                                view.setBackgroundDrawable(imageDrawable);
                            }
                        }
                    });
                } else {
                    view.setBackgroundColor(-855310);
                }
            } else {
                view.setBackgroundColor(-855310);
            }
        }
    }

    /**
     * Any non-default theme, picture themes included, gets -1 title and back-icon colors on a
     * startColor background. With the constructor's stored fallback, that background is 0.
     */
    public final void applyTitleBarTheme(TitleBar titleBar) {
        if (titleBar != null) {
            if (theme != null && !theme.isDefault) {
                titleBar.setTitleColor(-1);
                titleBar.setBackIconColor(-1);
                titleBar.setBackgroundColor(this.theme.startColor);
            } else if (titleBar != null) {
                titleBar.setTitleColor(-12303292);
                titleBar.setBackIconColor(-12303292);
                titleBar.setBackgroundColor(-855310);
            }
        }
    }

    /**
     * view is not null-checked here, so callers must pass a real view.
     */
    public final void applyHeaderBackground(View view) {
        if (theme == null || theme.isDefault) {
            view.setBackgroundColor(context.getResources().getColor(R.color.adblock_title_bg));
        } else {
            view.setBackgroundColor(theme.startColor);
        }
    }

    /**
     * Same case order as applyThemeBackground, but with flat colors: menuColor, the fixed picture
     * value, or -855310.
     */
    public final void applyMenuBackground(View view) {
        if (view != null) {
            if (theme != null) {
                if (theme.isFullScreenTheme && !theme.isDefault) {
                    view.setBackgroundColor(this.theme.menuColor);
                } else if (theme.isPictureTheme) {
                    view.setBackgroundColor(1291845632);
                } else {
                    view.setBackgroundColor(-855310);
                }
            } else {
                view.setBackgroundColor(-855310);
            }
        }
    }

    /**
     * Themed for a non-default full-screen theme or for any picture theme. A picture theme with
     * isDefault set still gets -1 here, whereas applyDimTextTheme gives it the default color.
     */
    public final void applyTextTheme(TextView textView) {
        if ((theme == null || theme.isDefault || !theme.isFullScreenTheme) && (theme == null || !theme.isPictureTheme)) {
            textView.setTextColor(-12303292);
        } else {
            textView.setTextColor(-1);
        }
    }

    public final void applyDimTextTheme(TextView textView) {
        // The common default test used by most methods below: null, isDefault, or neither
        // full-screen nor picture. Example: isDefault false with both flags false gives
        // -2143009724.
        if (theme == null || theme.isDefault || (!theme.isFullScreenTheme && !theme.isPictureTheme)) {
            textView.setTextColor(-2143009724);
        } else {
            textView.setTextColor(1291845631);
        }
    }

    /**
     * Only isDefault matters, so a non-default theme with neither flag gets -1 here but -8882056
     * from applyActiveIconTheme.
     */
    public final void applyIconTheme(ImageView imageView) {
        if (theme == null || theme.isDefault) {
            imageView.setColorFilter(-8882056, Mode.MULTIPLY);
        } else {
            imageView.setColorFilter(-1, Mode.MULTIPLY);
        }
    }

    public final void applyActiveIconTheme(ImageView imageView) {
        if (theme == null || theme.isDefault || (!theme.isFullScreenTheme && !theme.isPictureTheme)) {
            imageView.setColorFilter(-8882056, Mode.MULTIPLY);
        } else {
            imageView.setColorFilter(-1, Mode.MULTIPLY);
        }
    }

    /**
     * Static and independent of the theme; it applies the same tint the default branches use.
     */
    public static void applyDefaultIconTint(ImageView imageView) {
        imageView.setColorFilter(-8882056, Mode.MULTIPLY);
    }

    /**
     * Gives the same result as applyIconTheme for every theme.
     */
    public final void applyIconTint(ImageView imageView) {
        if (theme == null || theme.isDefault) {
            imageView.setColorFilter(-8882056, Mode.MULTIPLY);
        } else {
            imageView.setColorFilter(-1, Mode.MULTIPLY);
        }
    }

    public final void applyOverlayBackground(View view) {
        if (theme == null || theme.isDefault || (!theme.isFullScreenTheme && !theme.isPictureTheme)) {
            view.setBackgroundColor(436207616);
        } else {
            view.setBackgroundColor(822083583);
        }
    }

    /**
     * Uses the one-argument setColorFilter, which applies SRC_ATOP rather than the MULTIPLY used
     * by the tints above.
     */
    public final void applyIconFilter(ImageView imageView) {
        if (theme == null || theme.isDefault || (!theme.isFullScreenTheme && !theme.isPictureTheme)) {
            imageView.setColorFilter(-8487197);
        } else {
            imageView.setColorFilter(-1);
        }
    }

    public final void applyTitleTextTheme(TextView textView) {
        if (theme == null || theme.isDefault || (!theme.isFullScreenTheme && !theme.isPictureTheme)) {
            textView.setTextColor(-508322);
        } else {
            textView.setTextColor(-1);
        }
    }

    public final void applyContentBackground(View view) {
        if (theme == null || theme.isDefault || (!theme.isFullScreenTheme && !theme.isPictureTheme)) {
            view.setBackgroundColor(-1);
        } else {
            view.setBackgroundColor(1291845631);
        }
    }

    /**
     * Progress and thumb drawables are swapped as a pair, and a NumberSeekBar also gets its text
     * color matched to the branch.
     */
    public final void applySeekBarTheme(SeekBar seekBar) {
        if (theme == null || theme.isDefault || (!theme.isFullScreenTheme && !theme.isPictureTheme)) {
            seekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbar_style));
            seekBar.setThumb(context.getResources().getDrawable(R.drawable.seekbar_circular));
            if (seekBar instanceof NumberSeekBar) {
                ((NumberSeekBar) seekBar).setTextColor(-12303292);
            }
        } else {
            seekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbar_style_theme));
            seekBar.setThumb(context.getResources().getDrawable(R.drawable.seekbar_circular_theme));
            if (seekBar instanceof NumberSeekBar) {
                ((NumberSeekBar) seekBar).setTextColor(-1);
            }
        }
    }

    /**
     * Only isDefault matters; non-default themes, picture ones included, use startColor.
     */
    public final void applyDefaultBackground(View view) {
        if (theme == null || theme.isDefault) {
            view.setBackgroundColor(-8487197);
        } else {
            view.setBackgroundColor(theme.startColor);
        }
    }

    public final void applyTabStripTheme(PagerSlidingTabStrip pagerSlidingTabStrip) {
        if (theme == null || theme.isDefault || (!theme.isFullScreenTheme && !theme.isPictureTheme)) {
            pagerSlidingTabStrip.setTextColor(-12303292);
            pagerSlidingTabStrip.setIndicatorColor(-8487197);
            return;
        }
        pagerSlidingTabStrip.setTextColor(-1);
        pagerSlidingTabStrip.setIndicatorColor(-1);
    }

    /**
     * Only isDefault decides, unlike applyTextTheme, which also checks the full-screen and picture
     * flags.
     */
    public final void applyPrimaryTextTheme(TextView textView) {
        if (textView != null) {
            if (theme == null || theme.isDefault) {
                textView.setTextColor(-12303292);
            } else {
                textView.setTextColor(-1);
            }
        }
    }

    /**
     * Tints the drawable in place with MULTIPLY; a null drawable is ignored.
     */
    public final void applyDrawableTint(Drawable drawable) {
        if (drawable != null) {
            if (theme == null || theme.isDefault || (!theme.isFullScreenTheme && !theme.isPictureTheme)) {
                drawable.setColorFilter(-12303292, Mode.MULTIPLY);
            } else {
                drawable.setColorFilter(-1, Mode.MULTIPLY);
            }
        }
    }

    /**
     * drawable is the default look and drawable2 the themed look, chosen by applyTextTheme's test.
     * So a default-marked picture theme gets drawable2 here, while applyImageDrawableByTheme gives
     * it drawable.
     */
    public final void applyImageDrawable(ImageView imageView, Drawable drawable, Drawable drawable2) {
        if (imageView != null) {
            if ((theme == null || theme.isDefault || !theme.isFullScreenTheme) && (theme == null || !theme.isPictureTheme)) {
                imageView.setImageDrawable(drawable);
            } else {
                imageView.setImageDrawable(drawable2);
            }
        }
    }

    /**
     * Only a non-default full-screen theme or a null theme changes the bar; other themes leave it
     * as is. For full-screen, keepBackground true keeps the current background; otherwise
     * showBackground true gives startColor and false gives 0.
     */
    public final void applySearchBarTheme(HomeSearchBar homeSearchBar, boolean showBackground, boolean keepBackground) {
        if (homeSearchBar != null) {
            if (theme != null) {
                if (theme.isFullScreenTheme && !theme.isDefault) {
                    if (!keepBackground & showBackground) {
                        homeSearchBar.setBackgroundColor(this.theme.startColor);
                    } else if (!keepBackground) {
                        homeSearchBar.setBackgroundColor(0);
                    }
                }
            } else {
                homeSearchBar.setBackgroundColor(-855310);
            }
        }
    }

    /**
     * Null counts as default, matching the first clause of the theme tests above.
     */
    public final boolean isDefaultTheme() {
        return theme == null || theme.isDefault;
    }

    public static void applyDefaultTextColor(TextView textView) {
        if (textView != null) {
            textView.setTextColor(-12303292);
        }
    }

    /**
     * The hint color follows the text color's branch: -2143009724 with the default text,
     * -855638017 with -1.
     */
    public final void applyEditTextTheme(EditText editText) {
        if (editText != null) {
            if (theme == null || theme.isDefault || (!theme.isFullScreenTheme && !theme.isPictureTheme)) {
                editText.setTextColor(-12303292);
                editText.setHintTextColor(-2143009724);
                return;
            }
            editText.setTextColor(-1);
            editText.setHintTextColor(-855638017);
        }
    }

    public final void applyImageDrawableByTheme(ImageView imageView, Drawable drawable, Drawable drawable2) {
        if (imageView != null) {
            if (theme == null || theme.isDefault || (!theme.isFullScreenTheme && !theme.isPictureTheme)) {
                imageView.setImageDrawable(drawable);
            } else {
                imageView.setImageDrawable(drawable2);
            }
        }
    }

    /**
     * The second clause sends any picture theme, even a default-marked one, to the 822083583
     * branch, as in applyTextTheme.
     */
    public final void applyPanelBackground(View view) {
        if (view != null) {
            if ((theme == null || theme.isDefault || (!theme.isFullScreenTheme && !theme.isPictureTheme)) && (theme == null || !theme.isPictureTheme)) {
                view.setBackgroundColor(436207616);
            } else {
                view.setBackgroundColor(822083583);
            }
        }
    }

    /**
     * colorRes must be a color resource id. It is used for default themes and whenever night mode
     * is on, even over a full-screen or picture theme.
     */
    public final void applyEditTextColor(EditText editText, int colorRes) {
        if (editText != null) {
            if (theme == null || theme.isDefault || ((!theme.isFullScreenTheme && !theme.isPictureTheme) || ThemeConfig.getInstance().nightMode)) {
                editText.setTextColor(context.getResources().getColor(colorRes));
            } else {
                editText.setTextColor(-1);
            }
        }
    }

    public final void applyPictureBackground(View view, final View backgroundView, Context context) {
        // Does nothing unless both views are non-null and the theme is a picture theme with a
        // non-empty pictureUrl.
        if (view != null && backgroundView != null && theme != null && theme.isPictureTheme && !TextUtils.isEmpty(theme.pictureUrl)) {
            final View targetView = view;
            final Context imageContext = context;
            backgroundView.setBackgroundResource(R.drawable.default_theme_bg);
            // Load into the background view first, then into the target view
            ImageLoader.loadTransition(context, theme.pictureUrl, new ImageCallback() {
                @Override
                public final void onLoaded(Object obj, ImageTransition imageTransition) {
                    backgroundView.setBackgroundDrawable((ImageDrawable) obj);
                    // This load starts only inside the first callback and reads theme.pictureUrl
                    // at that moment, so it uses whatever theme is current when the first image
                    // arrives.
                    ImageLoader.load(imageContext, theme.pictureUrl, new ImageCallback() {
                        @Override
                        public final void onLoaded(Object obj, ImageTransition imageTransition) {
                            targetView.setBackgroundDrawable((ImageDrawable) obj);
                        }
                    });
                }
            });
        }
    }

    /**
     * Does nothing without status bar support. Night mode gets -15591654; then a non-default
     * picture theme gets 0 with false and returns early. Other non-default themes get startColor,
     * and default or null themes get 112 with true. notFullScreen is passed in every case.
     */
    public final void applyStatusBarTheme(Activity activity) {
        if (StatusBarSupport.isSupported()) {
            boolean isThemeEnabled = isThemeEnabled();
            boolean notFullScreen = !ThemeConfig.getInstance().fullScreen;
            if (isThemeEnabled) {
                StatusBarHelper.setStatusBarColor(activity, -15591654, notFullScreen);
            } else if (theme != null && !theme.isDefault) {
                if (theme.isPictureTheme) {
                    StatusBarHelper.setStatusBarColor(activity, 0, false, notFullScreen);
                    return;
                }
                boolean isFullScreenTheme = theme.isFullScreenTheme;
                StatusBarHelper.setStatusBarColor(activity, theme.startColor, notFullScreen);
            } else {
                StatusBarHelper.setStatusBarColor(activity, 112, true, notFullScreen);
            }
        }
    }

    /**
     * While tabs show, the tab screen is padded down by the status bar height unless full screen,
     * and the status bar gets 0 with fullScreen passed as is. Otherwise the theme's status bar is
     * applied. Without support, neither padding nor color changes.
     */
    public final void applyActivityTheme(Activity activity, TabManageScreen tabManageScreen, boolean showingTabs) {
        boolean fullScreen = ThemeConfig.getInstance().fullScreen;
        if (StatusBarSupport.isSupported()) {
            if (showingTabs) {
                if (fullScreen) {
                    tabManageScreen.setPadding(0, 0, 0, 0);
                } else {
                    tabManageScreen.setPadding(0, DisplayUtils.getStatusBarHeight(activity), 0, 0);
                }
                StatusBarHelper.setStatusBarColor(activity, 0, fullScreen);
            } else {
                applyStatusBarTheme(activity);
            }
        }
    }
}
