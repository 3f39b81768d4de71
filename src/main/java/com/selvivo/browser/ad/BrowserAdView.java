/*
 * Shows one native ad in one of several layouts, picked by a view type given in code or read from
 * an XML attribute. initView inflates that layout, caches only the child views it uses and hides
 * the content container. refreshNativeAd then fills those views from the ad's content, binds the
 * same view ids through AdViewBinder and ad.prepare, and reveals the container. refreshViewTheme
 * recolors the frame and that type's children for night mode, the default theme or full-screen and
 * picture themes. The type passed to refreshNativeAd must match the construction type, because
 * views of other types stay null.
 */
package com.selvivo.browser.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivo.browser.R;

import org.saturn.stark.nativeads.view.MediaView;

import unnamed.AdLoader2;
import unnamed.ViewAlphaHelper;
import unnamed.ThemeHelper;
import unnamed.ImageLoader;
import unnamed.DisplayUtils;
import unnamed.TabPreview;
import unnamed.NativeImage;
import unnamed.NativeAdContent;
import unnamed.AdViewBinder;

/**
 * Types: 1 news banner, 2 news without banner, 3 and 4 narrow strip, 5 banner with summary, 6
 * banner with a bottom call to action, 7 left image with summary. Any other value inflates
 * nothing.
 */
public class BrowserAdView extends FrameLayout implements View.OnClickListener {

    /**
     * Pixel height last computed by setBannerSize. It stays 0 until a banner type (1, 5 or 6) is
     * refreshed with a non-null ad.
     */
    private int bannerImageHeight;

    private TextView mainTitle;

    private TextView summary;

    private TextView ctaView;

    public TextView titleText;

    private TextView callToAction;

    private ImageView iconView;

    private MediaView mediaView;

    private ImageView closeButton;

    private FrameLayout adChoiceView;

    private TextView adMark;

    private LinearLayout bannerLayout;

    private RelativeLayout bottomLayout;

    private FrameLayout noBannerLayout;

    private LinearLayout rootLayout;

    private AdLoader2 adManager;

    private boolean debugLog = false;

    /**
     * Picks the layout in initView and the recoloring branch in refreshViewTheme. It is public,
     * but changing it after construction does not reinflate, so the views of the new type stay
     * null.
     */
    public int viewType = 0;

    /**
     * Read only by type 7 in refreshViewTheme, so it must be set before that call.
     */
    private boolean allowSuperTheme = false;

    private View topDivider;

    private View bottomDivider;

    /**
     * Last ad passed to refreshNativeAd, null included. isAdAvailable reports a null ad as
     * unavailable.
     */
    private TabPreview nativeAd;

    private Context context;

    /**
     * Programmatic constructor; the type fixes the layout for the life of the view.
     */
    public BrowserAdView(Context context, int viewType) {
        super(context);
        this.context = context;
        this.viewType = viewType;
        initView(viewType);
        adManager = new AdLoader2(this.context);
    }

    public BrowserAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BrowserAdView);
        // Reads the first attribute of the BrowserAdView styleable. If the XML omits it the type
        // is 0, and initView inflates nothing.
        this.viewType = ta.getInt(0, 0);
        ta.recycle();
        initView(viewType);
        adManager = new AdLoader2(this.context);
    }

    /**
     * Each case caches only the child views its layout uses; fields for other types stay null,
     * which is why the theme helpers null-check. Every content container starts GONE, so no empty
     * ad frame shows until refreshNativeAd binds data.
     */
    private void initView(int viewType) {
        switch (viewType) {
            case 1:
                // about news ad
                LayoutInflater.from(this.context).inflate(R.layout.news_ad_layout_banner, this);
                mainTitle = (TextView) findViewById(R.id.ads_title_banner);
                mediaView = (MediaView) findViewById(R.id.ads_banner);
                ctaView = (TextView) findViewById(R.id.ads_call_to_action_banner);
                bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
                bannerLayout.setVisibility(View.GONE);
                break;
            case 2:
                LayoutInflater.from(this.context).inflate(R.layout.news_ad_layout_no_banner, this);
                mainTitle = (TextView) findViewById(R.id.ads_title_no_banner);
                summary = (TextView) findViewById(R.id.ads_summary_no_banner);
                ctaView = (TextView) findViewById(R.id.ads_call_to_action_no_banner);
                noBannerLayout = (FrameLayout) findViewById(R.id.no_banner_layout);
                noBannerLayout.setVisibility(View.GONE);
                break;
            case 3:
                LayoutInflater.from(this.context).inflate(R.layout.narrow_strip_ad_layout, this);
                titleText = (TextView) findViewById(R.id.textview_title);
                iconView = (ImageView) findViewById(R.id.imageView_icon);
                callToAction = (TextView) findViewById(R.id.call_to_action);
                closeButton = (ImageView) findViewById(R.id.close_btn);
                closeButton.setOnClickListener(this);
                bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
                bottomLayout.setVisibility(View.GONE);
                topDivider = findViewById(R.id.top_divider);
                bottomDivider = findViewById(R.id.bottom_divider);
                break;

            // Same layout as type 3, but this type also caches the ad-choice frame and the ad mark
            // so refreshViewTheme can fade them.
            case 4:
                LayoutInflater.from(this.context).inflate(R.layout.narrow_strip_ad_layout, this);
                titleText = (TextView) findViewById(R.id.textview_title);
                iconView = (ImageView) findViewById(R.id.imageView_icon);
                callToAction = (TextView) findViewById(R.id.call_to_action);
                closeButton = (ImageView) findViewById(R.id.close_btn);
                closeButton.setOnClickListener(this);
                bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
                topDivider = findViewById(R.id.top_divider);
                bottomDivider = findViewById(R.id.bottom_divider);
                bottomLayout.setVisibility(View.GONE);
                adChoiceView = (FrameLayout) findViewById(R.id.ad_choice);
                adMark = (TextView) findViewById(R.id.imageView_ad);
                break;
            case 5:
                LayoutInflater.from(this.context).inflate(R.layout.ad_view_banner_with_summary_layout, this);
                titleText = (TextView) findViewById(R.id.tv_title);
                summary = (TextView) findViewById(R.id.tv_summary);
                mediaView = (MediaView) findViewById(R.id.imageView_icon);
                callToAction = (TextView) findViewById(R.id.tv_call_to_action);
                bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
                bottomDivider = findViewById(R.id.bottom_divider);
                bannerLayout.setVisibility(View.GONE);
                break;
            case 6:
                LayoutInflater.from(this.context).inflate(R.layout.ad_view_banner_with_bottom_visit_site_layout, this);
                titleText = (TextView) findViewById(R.id.tv_title);
                mediaView = (MediaView) findViewById(R.id.imageView_icon);
                callToAction = (TextView) findViewById(R.id.tv_call_to_action);
                bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
                bannerLayout.setVisibility(View.GONE);
                break;
            case 7:
                LayoutInflater.from(this.context).inflate(R.layout.ad_view_left_image_with_summary_layout, this);
                titleText = (TextView) findViewById(R.id.textview_title);
                summary = (TextView) findViewById(R.id.tv_summary);
                iconView = (ImageView) findViewById(R.id.imageView_icon);
                callToAction = (TextView) findViewById(R.id.call_to_action);
                rootLayout = (LinearLayout) findViewById(R.id.root_layout);
                adMark = (TextView) findViewById(R.id.ad_mark);
                bottomDivider = findViewById(R.id.bottom_divider);
                topDivider = findViewById(R.id.top_divider);
                adChoiceView = (FrameLayout) findViewById(R.id.ad_choice);
                rootLayout.setVisibility(View.GONE);
                break;
            default:
                if (debugLog) {
                    Log.d("BrowserAdView", "initView: error :invalid ad view type");
                }
                break;
        }
    }

    /**
     * Every case fills the views itself, then builds a binder naming those same ids, calls
     * ad.prepare, and only then reveals the container that initView hid. The stored ad is replaced
     * first, even when the new one is null.
     */
    public final void refreshNativeAd(TabPreview ad, int type) {
        nativeAd = ad;
        NativeAdContent data;
        NativeImage icon;
        switch (type) {
            case 1:
                if (ad != null) {
                    // Sizing runs before the content check, so bannerImageHeight updates even when
                    // the ad has no content.
                    setBannerSize(mediaView);
                    data = ad.getAdContent();
                    if (data != null) {
                        NativeImage image = data.mainImage;
                        // The media view shows only when the main image has a URL. The title, call
                        // to action and binding still go ahead without it.
                        if (image != null && image.url != null) {
                            mediaView.setVisibility(View.VISIBLE);
                        } else {
                            mediaView.setVisibility(View.GONE);
                        }
                        mainTitle.setText(data.title);
                        ctaView.setText(data.callToActionText);
                        AdViewBinder.Builder builder = new AdViewBinder.Builder(this);
                        builder.titleId = R.id.ads_title_banner;
                        builder.mainImageId = R.id.ads_banner;
                        builder.callToActionId = R.id.ads_call_to_action_banner;
                        builder.adChoiceContainerId = R.id.ad_choice_banner;
                        AdViewBinder holder = builder.build();
                        ad.prepare(holder);
                        // The banner appears only when content exists. With null content the ad is
                        // neither bound nor shown.
                        bannerLayout.setVisibility(View.VISIBLE);
                    }

                }
                break;
            case 2:
                if (ad != null) {
                    // Type 2 reads the title, text and call to action straight from getAdContent
                    // on each line.
                    mainTitle.setText(ad.getAdContent().title);
                    summary.setText(ad.getAdContent().text);
                    ctaView.setText(ad.getAdContent().callToActionText);
                    AdViewBinder.Builder builder = new AdViewBinder.Builder(this);
                    builder.titleId = R.id.ads_title_no_banner;
                    builder.textId = R.id.ads_summary_no_banner;
                    builder.callToActionId = R.id.ads_call_to_action_no_banner;
                    builder.adChoiceContainerId = R.id.ad_choice_no_banner;
                    AdViewBinder holder = builder.build();
                    ad.prepare(holder);
                    noBannerLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
            case 4:
                if (ad != null) {
                    data = ad.getAdContent();
                    if (data != null) {
                        titleText.setText(ad.getAdContent().title);
                        if (data.callToActionText != null) {
                            callToAction.setText(data.callToActionText);
                        } else {
                            // Falls back to the app's own call-to-action string when the ad
                            // supplies none.
                            callToAction.setText(context.getResources().getString(R.string.native_call_to_action));
                        }
                        icon = data.iconImage;
                        if (icon != null) {
                            // With an icon, its URL loads over the default small icon; without
                            // one, only the default icon is shown.
                            ImageLoader.loadImage(context, icon.url, R.drawable.home_news_ui_default_small_icon, iconView);
                        } else {
                            ImageLoader.showImage(context, "", R.drawable.home_news_ui_default_small_icon, iconView);
                        }
                    }

                    // The binder root is bottomLayout rather than this view, so the ids are looked
                    // up inside the strip. Unlike types 1, 5 and 6, binding and reveal run
                    // whenever the ad is non-null, even if its content was null.
                    AdViewBinder.Builder builder = new AdViewBinder.Builder(bottomLayout);
                    builder.titleId = R.id.textview_title;
                    builder.callToActionId = R.id.call_to_action;
                    builder.iconImageId = R.id.imageView_icon;
                    builder.adChoiceContainerId = R.id.ad_choice;
                    AdViewBinder holder = builder.build();
                    ad.prepare(holder);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                if (ad != null) {
                    // Same image rule as type 1, plus the summary text and the tv_ ids of this
                    // layout.
                    setBannerSize(mediaView);
                    data = ad.getAdContent();
                    if (data != null) {
                        NativeImage image = data.mainImage;
                        if (image != null && image.url != null) {
                            mediaView.setVisibility(View.VISIBLE);
                        } else {
                            mediaView.setVisibility(View.GONE);
                        }
                        titleText.setText(data.title);
                        summary.setText(data.text);
                        callToAction.setText(data.callToActionText);
                        AdViewBinder.Builder builder = new AdViewBinder.Builder(this);
                        builder.titleId = R.id.tv_title;
                        builder.textId = R.id.tv_summary;
                        builder.mainImageId = R.id.imageView_icon;
                        builder.callToActionId = R.id.tv_call_to_action;
                        builder.adChoiceContainerId = R.id.ad_choice_banner;
                        AdViewBinder holder = builder.build();
                        ad.prepare(holder);
                        bannerLayout.setVisibility(View.VISIBLE);
                    }

                }
                break;
            case 6:
                if (ad != null) {
                    // Like type 5, but without a summary.
                    setBannerSize(mediaView);
                    data = ad.getAdContent();
                    if (data != null) {
                        NativeImage image = data.mainImage;
                        if (image != null && image.url != null) {
                            mediaView.setVisibility(View.VISIBLE);
                        } else {
                            mediaView.setVisibility(View.GONE);
                        }
                        titleText.setText(data.title);
                        callToAction.setText(data.callToActionText);
                        AdViewBinder.Builder builder = new AdViewBinder.Builder(this);
                        builder.titleId = R.id.tv_title;
                        builder.mainImageId = R.id.imageView_icon;
                        builder.callToActionId = R.id.tv_call_to_action;
                        builder.adChoiceContainerId = R.id.ad_choice_banner;
                        AdViewBinder holder = builder.build();
                        ad.prepare(holder);
                        bannerLayout.setVisibility(View.VISIBLE);
                    }

                }

                break;
            case 7:
                if (ad != null) {
                    data = ad.getAdContent();
                    if (data != null) {
                        titleText.setText(ad.getAdContent().title);
                        summary.setText(data.text);
                        if (data.callToActionText != null) {
                            callToAction.setText(data.callToActionText);
                        } else {
                            callToAction.setText(context.getResources().getString(R.string.native_call_to_action));
                        }
                        icon = data.iconImage;
                        if (icon != null) {
                            ImageLoader.loadImage(context, icon.url, R.drawable.home_news_ui_default_small_icon, iconView);
                        } else {
                            ImageLoader.showImage(context, "", R.drawable.home_news_ui_default_small_icon, iconView);
                        }
                    }
                    // Binds against the whole view. As in types 3 and 4, binding and reveal do not
                    // depend on the content being non-null.
                    AdViewBinder.Builder builder = new AdViewBinder.Builder(this);
                    builder.titleId = R.id.textview_title;
                    builder.textId = R.id.tv_summary;
                    builder.callToActionId = R.id.call_to_action;
                    builder.iconImageId = R.id.imageView_icon;
                    builder.adChoiceContainerId = R.id.ad_choice;
                    AdViewBinder holder = builder.build();
                    ad.prepare(holder);
                    rootLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                if (debugLog) {
                    Log.d("BrowserAdView", "refreshNativeAd: error :invalid ad view type");
                }
                break;
        }
    }

    /**
     * Paints the frame background first, then recolors the children of the current viewType. Call
     * it after construction and after each theme or mode change. In day mode with a non-default
     * picture theme, for example, the frame becomes transparent so the picture shows through.
     */
    public final void refreshViewTheme(boolean nightMode) {
        if (debugLog) {
            Log.d("BrowserAdView", "refreshViewTheme: nightmode = " + nightMode);
        }
        if (nightMode) {
            // Opaque dark tone, the same one applyViewBackground gives the strip at night.
            setBackgroundColor(0xFF12171A);
        } else {
            ThemeHelper themeHelper = ThemeHelper.getInstance(context);
            // full-screen and picture themes show through a transparent background
            if (themeHelper.currentTheme != null && !themeHelper.currentTheme.isDefault
                    && (themeHelper.currentTheme.isFullScreenTheme || themeHelper.currentTheme.isPictureTheme)) {
                setBackgroundColor(0);
            } else {
                setBackgroundColor(0xFFFFFFFF);
            }
        }
        switch (viewType) {
            case 1:
                applyPrimaryTextColor(mainTitle, nightMode);
                break;
            case 2:
                // Type 2 keeps its layout's own text colors; only the frame background changes.
                break;
            case 3:
                applyPrimaryTextColor(titleText, nightMode);
                applyViewBackground(bottomLayout, nightMode);
                applyEmptyBackground(topDivider, nightMode);
                applyEmptyBackground(bottomDivider, nightMode);
                break;
            case 4:
                applyPrimaryTextColor(titleText, nightMode);
                applyViewBackground(bottomLayout, nightMode);
                applyEmptyBackground(topDivider, nightMode);
                applyEmptyBackground(bottomDivider, nightMode);
                // Type 4 also fades the ad mark, ad-choice frame, button and icon through
                // ViewAlphaHelper; type 3 does not.
                ViewAlphaHelper.getInstance(context).setViewAlpha(adMark, nightMode);
                ViewAlphaHelper.getInstance(context).setViewAlpha(adChoiceView, nightMode);
                ViewAlphaHelper.getInstance(context).setViewAlpha(callToAction, nightMode);
                ViewAlphaHelper.getInstance(context).setViewAlpha(iconView, nightMode);
                break;
            case 5:
                applyPrimaryTextColor(titleText, nightMode);
                applyEmptyBackground(bottomDivider, nightMode);
                applySecondaryTextColor(summary, nightMode);
                break;
            case 6:
                applyPrimaryTextColor(titleText, nightMode);
                break;
            case 7:
                // With super theme on, type 7 takes its divider colors from ThemeHelper's panel
                // background in day mode. It picks a white or dark gray title from the full-screen
                // or picture check rather than from isDefaultTheme.
                if (allowSuperTheme) {
                    applyThemeBackground(bottomDivider, nightMode);
                    applyThemeBackground(topDivider, nightMode);
                    if (titleText != null) {
                        if (nightMode) {
                            titleText.setTextColor(0xFF656972);
                        } else {
                            ThemeHelper themeHelper = ThemeHelper.getInstance(context);
                            if (themeHelper.currentTheme != null && !themeHelper.currentTheme.isDefault
                                    && (themeHelper.currentTheme.isFullScreenTheme || themeHelper.currentTheme.isPictureTheme)) {
                                titleText.setTextColor(0xFFFFFFFF);
                            } else {
                                titleText.setTextColor(0xFF444444);
                            }
                        }
                    }
                    applyHintTextColor(adMark, nightMode);
                    applyHintTextColor(summary, nightMode);
                } else {
                    applyEmptyBackground(bottomDivider, nightMode);
                    applyEmptyBackground(topDivider, nightMode);
                    applyPrimaryTextColor(titleText, nightMode);
                    applySecondaryTextColor(adMark, nightMode);
                    applySecondaryTextColor(summary, nightMode);
                }
                // Alpha is adjusted in both branches for the icon, button, ad-choice frame and ad
                // mark.
                ViewAlphaHelper.getInstance(context).setViewAlpha(iconView, nightMode);
                ViewAlphaHelper.getInstance(context).setViewAlpha(callToAction, nightMode);
                ViewAlphaHelper.getInstance(context).setViewAlpha(adChoiceView, nightMode);
                ViewAlphaHelper.getInstance(context).setViewAlpha(adMark, nightMode);
                break;
            default:
                if (debugLog) {
                    Log.d("BrowserAdView", "refreshViewTheme: invalid browser ad view type");
                }
                break;
        }
    }

    /**
     * Fits the banner to the screen width minus an 18 dp margin on each side. Example: on a 1080
     * px screen where dip2px gives 54, width = 1080 - 108 = 972 and height = 972 / 1.9 = 511.57,
     * truncated to 511.
     */
    private void setBannerSize(MediaView banner) {
        int margin = DisplayUtils.dip2px(context, 18.0F);
        // The cast requires the media view's parent to be a FrameLayout in every banner layout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) banner.getLayoutParams();
        int width = DisplayUtils.getScreenWidth(context) - margin * 2;
        int height = (int) (width / 1.9);
        lp.width = width;
        lp.height = height;
        lp.gravity = Gravity.CENTER;
        banner.setLayoutParams(lp);
        // Cached so callers can read the height through getBannerImageHeight.
        bannerImageHeight = height;
    }

    /**
     * Does nothing for types 1, 2, 5 and 6, whose layouts have no top divider.
     */
    public void setTopDividerVisiable(boolean visiable) {
        if (topDivider != null) {
            if (visiable) {
                topDivider.setVisibility(View.VISIBLE);
            } else {
                topDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing for types 1, 2 and 6, which cache no bottom divider.
     */
    public void setBottomDividerVisiable(boolean visiable) {
        if (bottomDivider != null) {
            if (visiable) {
                bottomDivider.setVisibility(View.VISIBLE);
            } else {
                bottomDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Recolors only the bottom divider. Day mode delegates to ThemeHelper's panel background
     * instead of a fixed color.
     */
    public void setEmptyViewColor(boolean nightMode) {
        if (nightMode) {
            if (bottomDivider != null) {
                // An alpha of 0x1a is about 10% opacity (26 of 255), a faint white line on a dark
                // background.
                bottomDivider.setBackgroundColor(0x1affffff);
            }
        } else {
            if (bottomDivider != null) {
                ThemeHelper.getInstance(context).applyPanelBackground(bottomDivider);
            }
        }
    }

    /**
     * Only the type 3 and 4 strip uses this: opaque dark at night, opaque white by day.
     */
    private static void applyViewBackground(View view, boolean nightMode) {
        if (view != null) {
            if (nightMode) {
                view.setBackgroundColor(0xFF12171A);
            } else {
                view.setBackgroundColor(0xFFFFFFFF);
            }
        }
    }

    /**
     * Night gives a fixed gray. Day gives dark gray for the default theme and half-transparent
     * white (alpha 0x80) for any other theme.
     */
    private void applyPrimaryTextColor(TextView textView, boolean nightMode) {
        if (textView != null) {
            if (nightMode) {
                textView.setTextColor(0xFF656972);
            } else {
                if (ThemeHelper.getInstance(context).isDefaultTheme()) {
                    textView.setTextColor(0xFF444444);
                } else {
                    textView.setTextColor(0x80FFFFFF);
                }
            }
        }
    }

    /**
     * Fixed faint lines, about 10% white at night and about 10% black by day, whatever the theme.
     */
    private static void applyEmptyBackground(View backgroundView, boolean nightMode) {
        if (backgroundView != null) {
            if (nightMode) {
                backgroundView.setBackgroundColor(0x1affffff);
            } else {
                backgroundView.setBackgroundColor(0x1a000000);
            }
        }
    }

    /**
     * Same as applyEmptyBackground at night, but by day it uses ThemeHelper's panel background so
     * the dividers follow the theme.
     */
    private void applyThemeBackground(View backgroundView, boolean nightMode) {
        if (backgroundView != null) {
            if (nightMode) {
                backgroundView.setBackgroundColor(0x1affffff);
            } else {
                ThemeHelper.getInstance(context).applyPanelBackground(backgroundView);
            }
        }
    }

    /**
     * Only types 3 and 4 cache a close button; for other types this does nothing.
     */
    public void setCloseBtnVisibility(boolean visiable) {
        if (closeButton != null) {
            if (visiable) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only types 3 and 4 register this listener. The close button hides the whole ad view with
     * GONE, so it takes no layout space. nativeAd is not cleared, so isAdAvailable can still
     * return true afterwards.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                setVisibility(GONE);
                break;
        }
    }

    /**
     * True only when an ad was passed in and it still reports itself valid.
     */
    public final boolean isAdAvailable() {
        return nativeAd != null && nativeAd.isValid();
    }

    /**
     * For non-default day themes this is the reverse of the primary rule: opaque white instead of
     * half-transparent white. Night and the default day theme both get half-transparent tones.
     */
    private void applySecondaryTextColor(TextView textView, boolean nightMode) {
        if (textView != null) {
            if (nightMode) {
                textView.setTextColor(0x80919EA9);
            } else {
                if (ThemeHelper.getInstance(context).isDefaultTheme()) {
                    textView.setTextColor(0x80444444);
                } else {
                    textView.setTextColor(0xFFFFFFFF);
                }
            }
        }
    }

    /**
     * Unlike applySecondaryTextColor, this tests for full-screen or picture themes instead of
     * isDefaultTheme. A non-default theme that is neither gets half-transparent dark gray here but
     * white there.
     */
    private void applyHintTextColor(TextView textView, boolean nightMode) {
        if (textView != null) {
            if (nightMode) {
                textView.setTextColor(0x80919EA9);
            } else {
                ThemeHelper themeHelper = ThemeHelper.getInstance(context);
                if (themeHelper.currentTheme != null && !themeHelper.currentTheme.isDefault
                        && (themeHelper.currentTheme.isFullScreenTheme || themeHelper.currentTheme.isPictureTheme)) {
                    textView.setTextColor(0xFFFFFFFF);
                } else {
                    textView.setTextColor(0x80444444);
                }
            }
        }
    }

    /**
     * Meaningful only after refreshNativeAd has sized a banner; until then it returns 0.
     */
    public int getBannerImageHeight() {
        return bannerImageHeight;
    }

    /**
     * Takes effect at the next refreshViewTheme call, and only for type 7.
     */
    public void setAllowSuperTheme(boolean allow) {
        this.allowSuperTheme = allow;
    }

}
