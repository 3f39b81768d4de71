/*
 * Shows a fixed-height weather strip with temperature, unit, daily description and city, plus
 * promotion artwork that can replace a remotely configured background. loadWeather runs one
 * WeatherLoader request at a time, and weatherCallback fills the texts or falls back to
 * placeholder dashes. PromotionManager delivers beans to onPromotionReady: type 0 fills a title
 * layout, type 1 a standalone image, and both hide the background. promotionShown is shared by
 * those image listeners and the background listener so a loaded promotion keeps the background
 * hidden. Taps on the city or temperature pass an authorization check before the city chooser
 * opens.
 */
package com.selvivo.browser.weather;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.weathersdk.ServerException;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import unnamed.ActionController;
import unnamed.AppLaunchTracker;
import unnamed.AuthRequest;
import unnamed.AuthRequestRegistry;
import unnamed.CityChooser;
import unnamed.CityManager;
import unnamed.ConfigManager2;
import unnamed.ConsentListener;
import unnamed.DisplayUtils;
import unnamed.HomeConfig;
import unnamed.ImageDrawable;
import unnamed.ImageLoadListener;
import unnamed.ImageLoader;
import unnamed.ImageLoader3;
import unnamed.LoginCallback;
import unnamed.PrefUtils;
import unnamed.PromotionAdapter;
import unnamed.PromotionBean;
import unnamed.PromotionInfo;
import unnamed.PromotionManager;
import unnamed.PromotionReporter;
import unnamed.StatsLogger;
import unnamed.TemperatureUtils;
import unnamed.ThemeConfig;
import unnamed.ThemeHelper;
import unnamed.WeatherCallback;
import unnamed.WeatherLoader;

/**
 * Acts as its own click listener for the city row, temperature block and both promotion views, and
 * as the PromotionManager listener it registers in initViews.
 */
public class WeatherView extends FrameLayout
        implements View.OnClickListener, PromotionManager.PromotionListener {
    private ActionController controller;
    public TextView degreeText;
    public TextView descText;
    public TextView temperatureFlag;
    /**
     * Passed to ConfigManager2.getBannerUrl when the background load finishes, to pick the banner
     * URL opened there.
     */
    public boolean isAutoLocate = false;
    private PromotionInfo promotionData;
    public ImageView promotionImage;
    private PromotionReporter promotionReporter;
    /**
     * Set once a promotion image finishes loading and cleared in onPromotionCleared; while true
     * the background listener changes nothing, so the background stays hidden under the promotion.
     */
    boolean promotionShown = false;
    private ImageView sunImage;
    public TextView temperatureUnit;
    /**
     * Set by code outside this class; WeatherLoginCallback reads it to decide whether an
     * authorization change belongs to a city switch, and resets it.
     */
    public boolean cityChanging = false;
    public Context context;
    public boolean isLoading = false;
    /**
     * Exposed for a PromotionAdapter to call back; its methods update this view's promotion state.
     */
    public PromotionAdapter.PromotionCallback promotionCallback = new PromotionCallbackHandler();
    public Drawable positionIcon;
    public FrameLayout promotionLayout;
    public ImageView backgroundImage;
    /**
     * Guards loadWeather against overlapping requests; each of onFinish, onError and onSuccess
     * clears it so the next call can start a new load.
     */
    private boolean weatherRequested = false;
    /**
     * Receives WeatherLoader results on behalf of loadWeather; onStart does nothing.
     */
    private WeatherCallback weatherCallback = new WeatherCallback() {
        @Override
        public final void onStart() {
        }

        @Override
        public final void onFinish() {
            WeatherView.this.weatherRequested = false;
        }

        @Override
        public final void onError(ServerException serverException) {
            WeatherView.this.weatherRequested = false;
            WeatherView.this.showPlaceholder(true);
        }

        @Override
        public final void onSuccess(WeatherResultBean weatherResultBean) {
            WeatherView.this.weatherRequested = false;
            // A null result and a result without weather both end in placeholder texts.
            if (weatherResultBean == null) {
                WeatherView.this.showPlaceholder(true);
                return;
            }
            // The city is set before the weather check, but showPlaceholder replaces it with the
            // choose-city text when the weather part is missing.
            String city = weatherResultBean.getCity();
            WeatherView.this.positionText.setText(city);
            if (weatherResultBean.getWeather() == null) {
                WeatherView.this.showPlaceholder(true);
                return;
            }
            // toDisplayTemp converts the temperature for the user's chosen unit; unit code 0 is
            // labelled F and any other code C.
            int displayTemp = TemperatureUtils.toDisplayTemp(WeatherView.this.context, weatherResultBean.getWeather().getTemp());
            if (TemperatureUtils.getTemperatureUnit(WeatherView.this.context) == 0) {
                WeatherView.this.temperatureUnit.setText("F");
            } else {
                WeatherView.this.temperatureUnit.setText("C");
            }
            String dailyDesc = weatherResultBean.getWeather().getDailyDesc();
            WeatherView.this.degreeText.setText(String.valueOf(displayTemp));
            WeatherView.this.descText.setText(dailyDesc);
        }
    };
    private RelativeLayout temperatureLayout;
    public TextView positionText;
    public LinearLayout cityLayout;
    public PromotionBean currentPromotion;
    public TextView promotionTitle;
    public PromotionBean pendingPromotion;
    public PromotionAdapter promotionAdapter;

    public WeatherView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public WeatherView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.weather_view, this);
        // Width -1 is MATCH_PARENT; the height is fixed at 92dp converted to pixels for this
        // screen.
        LayoutParams layoutParams = new LayoutParams(-1, DisplayUtils.dp2px(this.context, 92.0f));
        setLayoutParams(layoutParams);
        this.descText = (TextView) findViewById(R.id.weather_desc);
        this.cityLayout = (LinearLayout) findViewById(R.id.ll_city_change);
        this.cityLayout.setOnClickListener(this);
        this.positionText = (TextView) findViewById(R.id.weather_position);
        this.positionIcon = this.context.getResources().getDrawable(R.drawable.weather_position_icon);
        // setCompoundDrawables draws with the drawable's own bounds, so the 18dp square must be
        // set first or the icon would have no size.
        this.positionIcon.setBounds(0, 0, DisplayUtils.dp2px(this.context, 18.0f), DisplayUtils.dp2px(this.context, 18.0f));
        this.positionText.setCompoundDrawables(null, null, this.positionIcon, null);
        this.degreeText = (TextView) findViewById(R.id.weather_degree);
        this.temperatureLayout = (RelativeLayout) findViewById(R.id.temperature_layout);
        this.temperatureLayout.setOnClickListener(this);
        this.temperatureUnit = (TextView) findViewById(R.id.temperature_unit);
        this.temperatureFlag = (TextView) findViewById(R.id.temperature_flag);
        this.promotionImage = (ImageView) findViewById(R.id.iv_promotion);
        this.promotionImage.setOnClickListener(this);
        this.promotionLayout = (FrameLayout) findViewById(R.id.ll_mahalo);
        this.promotionLayout.setOnClickListener(this);
        this.promotionTitle = (TextView) findViewById(R.id.tv_promotion_title);
        this.sunImage = (ImageView) findViewById(R.id.iv_sun);
        this.backgroundImage = (ImageView) findViewById(R.id.bg);
        // PromotionManager keeps this in a single listener field, so the most recently built
        // WeatherView is the one that receives onPromotionReady.
        PromotionManager.getInstance(this.context).listener = this;
        // Created here, so the null check in setController normally finds this instance already
        // present.
        this.promotionReporter = new PromotionReporter(this.context);
        loadPromotionBg();
        // Starts with dashes and the choose-city prompt until weatherCallback delivers data.
        showPlaceholder(true);
    }

    /**
     * Loads the remotely configured background only when weather_view_display_enable is 1; the URL
     * defaults to an empty string. The listener applies visibility and text colours after loading,
     * unless a promotion has already taken over.
     */
    private void loadPromotionBg() {
        boolean displayEnabled;
        if (ConfigManager2.getInstance().getInt("weather_view_display_enable", 0) == 1) {
            displayEnabled = true;
        } else {
            displayEnabled = false;
        }
        if (displayEnabled) {
            String str = ConfigManager2.getInstance().get("weather_view_bg_url", "");
            Context context = this.context;
            ImageView imageView = this.backgroundImage;


            ImageLoadListener<String, ImageDrawable> bgListener = new ImageLoadListener<String, ImageDrawable>() {
                @Override
                public final boolean onLoadComplete() {
                    boolean nightMode;
                    // Skipped entirely once a promotion image has loaded, so a late background
                    // load cannot reveal the background or recolour the texts over it.
                    if (!WeatherView.this.promotionShown) {
                        // Night mode always hides the background; in day mode it is shown only
                        // when the theme is enabled.
                        if (WeatherView.isNightMode()) {
                            if (WeatherView.this.backgroundImage != null) {
                                WeatherView.this.backgroundImage.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            boolean isThemeEnabled = ThemeHelper.getInstance((Context) WeatherView.this.context).isThemeEnabled();
                            if (WeatherView.this.backgroundImage == null || !isThemeEnabled) {
                                WeatherView.this.backgroundImage.setVisibility(View.INVISIBLE);
                            } else {
                                WeatherView.this.backgroundImage.setVisibility(View.VISIBLE);
                            }
                        }
                        // The configured text colour wins in day mode; in night mode the fixed
                        // night colour replaces it. Example: a config of "#FFFFFF" gives white by
                        // day but the night constant at night.
                        int parseColorOrDefault = WeatherView.parseColorOrDefault(ConfigManager2.getInstance().getTextColorConfig());
                        WeatherView weatherView = WeatherView.this;
                        if (ThemeConfig.getInstance().nightMode) {
                            nightMode = true;
                        } else {
                            nightMode = false;
                        }
                        if (nightMode) {
                            parseColorOrDefault = -10131086;
                        }
                        weatherView.setWeatherInfoTextColor(parseColorOrDefault);
                        // The banner URL is opened only when a controller has been supplied
                        // through setController.
                        if (WeatherView.this.controller != null) {
                            WeatherView.this.controller.openUrl(ConfigManager2.getInstance().getBannerUrl(WeatherView.this.isAutoLocate));
                        }
                    }
                    return false;
                }
            };

            // Skips the load when the context is an Activity that is finishing; any loader
            // exception is swallowed and the background stays as it was.
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                try {
                    ImageLoader3.with(context).load(str).listener(bgListener).into(imageView);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Returns the parsed colour, or a fallback for the current night mode when the string is null
     * or not a valid colour. Example: "#FF0000" gives opaque red, while "red-ish" makes
     * Color.parseColor throw and the fallback is returned.
     */
    public static int parseColorOrDefault(String str) {
        try {
            return Color.parseColor(str);
        } catch (Exception ignored) {
            return ThemeConfig.getInstance().nightMode ? -10131086 : -12303292;
        }
    }

    /**
     * Applies the colour only when the theme is enabled; otherwise the layout's own text colours
     * stay. The position icon is tinted with MULTIPLY so it follows the text colour.
     */
    public void setWeatherInfoTextColor(int color) {
        if (ThemeHelper.getInstance(this.context).isThemeEnabled()) {
            this.degreeText.setTextColor(color);
            this.temperatureUnit.setTextColor(color);
            this.temperatureFlag.setTextColor(color);
            this.descText.setTextColor(color);
            this.positionText.setTextColor(color);
            this.positionIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onPromotionReady(PromotionBean promotionBean, final int position, final boolean report) {
        int parseInt;
        if (promotionBean != null) {
            try {
                parseInt = Integer.parseInt(promotionBean.type);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
            if (parseInt == 0) {
                this.currentPromotion = promotionBean;
                try {
                    Context context = this.context;
                    // Only the first image URL is used; a null or empty imageUrls array throws
                    // inside this try and is printed, leaving the view unchanged.
                    String imageUrl = promotionBean.imageUrls[0].trim();
                    ImageView imageView = this.sunImage;
                    final PromotionBean loadedPromotion = promotionBean;

                    ImageLoadListener<String, ImageDrawable> sunListener = new ImageLoadListener<String, ImageDrawable>() {
                        @Override
                        public final boolean onLoadComplete() {
                            boolean nightMode;
                            // Marking the promotion shown stops the background listener in
                            // loadPromotionBg from reapplying the background.
                            WeatherView.this.promotionShown = true;

                            if (WeatherView.this.promotionImage != null) {
                                WeatherView.this.promotionImage.setVisibility(View.GONE);
                            }

                            if (WeatherView.this.backgroundImage != null) {
                                WeatherView.this.backgroundImage.clearAnimation();
                                WeatherView.this.backgroundImage.setVisibility(View.GONE);
                            }

                            WeatherView.this.promotionLayout.setVisibility(View.VISIBLE);
                            WeatherView.this.promotionTitle.setText(loadedPromotion.title);

                            if (report) {
                                // This timestamp is what onPromotionLoaded compares with the
                                // refresh interval.
                                PrefUtils.putLong(WeatherView.this.context, "promotion_pref_next_pic_time", System.currentTimeMillis());

                                Bundle bundle = new Bundle();
                                bundle.putString("name_s", "app_humans");
                                bundle.putString("from_source_s", "home_page");
                                bundle.putString("flag_s", loadedPromotion.flag);

                                StatsLogger.sendEvent(67240565, bundle);
                            }

                            // Stored on every successful load, even when report is false.
                            PrefUtils.putInt(WeatherView.this.context, "promotion_pref_show_position", position);
                            WeatherView weatherView = WeatherView.this;
                            if (WeatherView.isNightMode()) {
                                nightMode = true;
                            } else {
                                nightMode = false;
                            }

                            // Promotion artwork replaces the configured text colour with a fixed
                            // day or night colour.
                            weatherView.setWeatherInfoTextColor(nightMode ? -10131086 : -12303292);

                            return false;
                        }
                    };

                    ImageLoader.loadImage(context, imageUrl, 0, imageView, sunListener);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            } else if (parseInt == 1) {
                // Held for the iv_promotion click handler; the title layout is hidden at once,
                // before the image has loaded.
                this.pendingPromotion = promotionBean;
                this.promotionLayout.setVisibility(View.GONE);
                try {
                    ImageLoader.loadImage(this.context, promotionBean.imageUrls[0].trim(), -1, this.promotionImage, new ImageLoadListener<String, ImageDrawable>() {
                        @Override
                        public final boolean onLoadComplete() {
                            boolean nightMode;
                            WeatherView.this.promotionShown = true;
                            if (WeatherView.this.promotionLayout != null) {
                                WeatherView.this.promotionLayout.setVisibility(View.GONE);
                            }
                            // The standalone image replaces both the title layout and the
                            // background.
                            WeatherView.this.promotionImage.setVisibility(View.VISIBLE);
                            WeatherView.this.backgroundImage.clearAnimation();
                            WeatherView.this.backgroundImage.setVisibility(View.GONE);
                            if (report) {
                                // Same timestamp as the type 0 path, so either kind of promotion
                                // restarts the refresh interval.
                                PrefUtils.putLong(WeatherView.this.context, "promotion_pref_next_pic_time", System.currentTimeMillis());

                                Bundle bundle = new Bundle();
                                bundle.putString("name_s", "button_stop");
                                bundle.putString("from_source_s", "home_page");

                                StatsLogger.sendEvent(67240565, bundle);
                            }

                            PrefUtils.putInt(WeatherView.this.context, "promotion_pref_show_position", position);
                            WeatherView weatherView = WeatherView.this;
                            if (WeatherView.isNightMode()) {
                                nightMode = true;
                            } else {
                                nightMode = false;
                            }

                            weatherView.setWeatherInfoTextColor(nightMode ? -10131086 : -12303292);

                            return false;
                        }
                    });
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    /**
     * Only true changes anything; false leaves the current texts as they are.
     */
    public final void showPlaceholder(boolean show) {
        if (show) {
            this.degreeText.setText("--");
            this.descText.setText("--");
            this.positionText.setText(getResources().getString(R.string.choose_city));
        }

    }

    public static boolean isNightMode() {
        return ThemeConfig.getInstance().nightMode;
    }

    /**
     * Supplies the controller used for opening URLs and hands it to the PromotionReporter,
     * creating one if none exists yet.
     */
    public final void setController(ActionController actionController) {
        this.controller = actionController;

        if (this.promotionReporter == null) {
            this.promotionReporter = new PromotionReporter(this.context);
        }

        this.promotionReporter.actionController = actionController;
    }

    /**
     * Updates this view's promotion state when a PromotionAdapter reports that promotion data was
     * loaded or cleared.
     */
    class PromotionCallbackHandler implements PromotionAdapter.PromotionCallback {
        PromotionCallbackHandler() {
        }

        @Override
        public final void onPromotionLoaded(PromotionInfo promotionInfo) {
            WeatherView.this.promotionData = promotionInfo;
            // The same PromotionInfo is shared with the PromotionManager singleton.
            PromotionManager.getInstance(WeatherView.this.context).promotionInfo = WeatherView.this.promotionData;
            HomeConfig instance = HomeConfig.getInstance(WeatherView.this.context);
            // Nothing is refreshed while HomeConfig reports the feature disabled.
            if (instance.isEnabled()) {
                // A new picture is requested once the configured interval (in minutes) has passed.
                boolean intervalPassed = Math.abs(System.currentTimeMillis() - PrefUtils.getLong(WeatherView.this.context, "promotion_pref_next_pic_time"))
                        > 60000L * HomeConfig.getInstance(WeatherView.this.context).getInt("home_page_top_promotion_next_interval", 5);
                // Example: with the default interval of 5 the limit is 300000 ms; a last show 6
                // minutes ago gives 360000, which exceeds it, so refresh(true) runs. Math.abs also
                // counts a stored time in the future as elapsed time.
                if (intervalPassed) {
                    PromotionManager.getInstance(WeatherView.this.context).refresh(true);
                } else {
                    PromotionManager.getInstance(WeatherView.this.context).refresh(false);
                }
            }
        }

        @Override
        public final void onPromotionCleared() {
            // The title layout becomes GONE while promotionImage becomes INVISIBLE and keeps its
            // layout space.
            if (WeatherView.this.promotionLayout != null) {
                WeatherView.this.promotionLayout.setVisibility(View.GONE);
            }
            WeatherView.this.pendingPromotion = null;
            WeatherView.this.currentPromotion = null;
            if (WeatherView.this.promotionImage != null) {
                WeatherView.this.promotionImage.setVisibility(View.INVISIBLE);
            }
            // Clearing promotionShown lets the background listener apply again, and the background
            // is reloaded only when the theme is enabled.
            WeatherView.this.promotionShown = false;
            if (ThemeHelper.getInstance((Context) WeatherView.this.context).isThemeEnabled()) {
                WeatherView.this.loadPromotionBg();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.iv_promotion:
                    // A type 1 promotion with an actionUrl opens it through the controller;
                    // without one it is reported with code 1 and handed to promotionAdapter for
                    // display.
                    if (this.pendingPromotion != null) {
                        if (!TextUtils.isEmpty(this.pendingPromotion.actionUrl)) {
                            if (this.controller != null && this.pendingPromotion != null) {
                                this.controller.openUrl(this.pendingPromotion.actionUrl);
                                StatsLogger.logSimpleEvent("banner_humans");
                            }
                            return;
                        } else if (this.promotionReporter != null) {
                            this.promotionReporter.report(this.pendingPromotion, 1);
                            this.promotionAdapter.showPromotion(this.pendingPromotion, 1);
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                case R.id.ll_city_change:
                case R.id.temperature_layout:
                    // The city row and the temperature block share one flow: ask for weather
                    // authorization first, then either track a launch when no city is stored or
                    // open the city chooser.
                    AuthRequest authRequest = AuthRequestRegistry.getInstance().weatherAuth;
                    boolean isAuthorized = authRequest.isAuthorized();
                    if (!isAuthorized) {
                        // The context must be an Activity here; the dialog's callback repeats the
                        // city check once authorization changes, and cancelling does nothing.
                        authRequest.showRequestDialog((Activity) this.context, new LoginCallback() {
                            @Override
                            public final void onCancel() {
                            }

                            @Override
                            public final void onAuthChanged(int requestCode, boolean granted, ConsentListener consentListener) {
                                if (CityManager.getCity(WeatherView.this.context) == null) {
                                    AppLaunchTracker.track(WeatherView.this.context, 8);
                                } else {
                                    CityChooser.open(WeatherView.this.context);
                                }
                            }
                        });
                        return;
                    } else if (CityManager.getCity(this.context) == null) {
                        AppLaunchTracker.track(this.context, 8);
                        return;
                    } else {
                        CityChooser.open(this.context);
                        return;
                    }
                case R.id.ll_mahalo:
                    // Reports and shows the type 0 promotion with code 2; nothing happens when no
                    // reporter exists.
                    if (this.promotionReporter != null) {
                        this.promotionReporter.report(this.currentPromotion, 2);
                        if (this.promotionAdapter != null) {
                            this.promotionAdapter.showPromotion(this.currentPromotion, 2);
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Starts a weather load unless one is already in flight; results reach weatherCallback, which
     * clears the flag. A second call before then is dropped rather than queued.
     */
    public final void loadWeather() {
        if (!this.weatherRequested) {
            this.weatherRequested = true;
            Context context = this.context;
            WeatherCallback callback = this.weatherCallback;

            WeatherLoader weatherLoader = WeatherLoader.getInstance(context);

            // The loader's own cacheKey is passed back to it as the key for this request.
            weatherLoader.load(callback, weatherLoader.cacheKey);
        }
    }
}
