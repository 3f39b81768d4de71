/*
 * Shows a booking banner image loaded from a stored URL, and sends a click to a country-specific
 * or default booking link. Once the image load completes, imageLoaded turns true and the host is
 * told through onBookingViewReady, so it can add this view as a pager page. Until then a click
 * opens the general default URL instead.
 */
package com.selvivo.browser.ad;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selvivo.browser.R;

import java.util.Locale;

import unnamed.ActionController;
import unnamed.DisplayUtils;
import unnamed.ImageDrawable;
import unnamed.ImageLoadListener;
import unnamed.ImageLoader;
import unnamed.PageAdView;
import unnamed.PrefsManager;
import unnamed.ThemeConfig;
import unnamed.ViewAlphaHelper;

public class HomeMainBookingView extends FrameLayout {
	public ActionController uiController;
	public ImageView bookingImage;
	private Context context;
	public PageAdView.Callback nativeCallBack;
	/**
	 * Switches click handling from the general default URL to the booking link.
	 */
	public boolean imageLoaded = false;

	public HomeMainBookingView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public HomeMainBookingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public void setNativeCallBack(PageAdView.Callback callback) {
		this.nativeCallBack = callback;
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.home_main_book_view, this);

		bookingImage = (ImageView) this.findViewById(R.id.booking);
		setBookingTheme(ThemeConfig.getInstance().nightMode);
		setBannerSize(bookingImage);
		bookingImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imageLoaded) {
					String lang = "";
					Locale locale = Locale.getDefault();
					String country = "";
					if (locale != null)
						country = locale.getCountry();

					// The country code is lowercased into the key, so a locale with country DE
					// reads book_url_de. An empty or missing country goes straight to the default
					// key.
					if (!TextUtils.isEmpty(country)) {
						String bookUrlKey_country = "book_url_" + country.toLowerCase();
						lang = PrefsManager.getInstance(context).get(bookUrlKey_country, ""); // Country.
					}

					if (TextUtils.isEmpty(lang)) {
						lang = PrefsManager.getInstance(context).get("book_url_default", ""); // Default.
					}

					// If both keys are empty, nothing opens.
					if (!TextUtils.isEmpty(lang) && uiController != null) {
						uiController.openUrl(lang);
					}
				} else {
					if (uiController != null)
						uiController.openUrl(PrefsManager.getInstance(context).getDefaultUrl());
				}
			}
		});
		// Runs during construction, before setNativeCallBack can be called, so a load that
		// finishes before the callback is set notifies nobody.
		loadBookingImage();
	}

	public final void loadBookingImage() {
		String url = PrefsManager.getInstance(context).get("booking_image_url", "");
		ViewAlphaHelper.getInstance(context);
		ViewAlphaHelper.setViewDimmed(bookingImage, ThemeConfig.getInstance().nightMode);
		ImageLoader.loadImage(context, url, R.drawable.home_page_ad_logo_bg, bookingImage,
				new ImageLoadListener<String, ImageDrawable>() {
					@Override
					public boolean onLoadComplete() {
						// The ready flag is set before the host is notified, so clicks after the
						// page appears use the booking link.
						imageLoaded = true;
						if (nativeCallBack != null) {
							nativeCallBack.onBookingViewReady();
						}
						return false;
					}
				});
	}

	/**
	 * Width is the screen short side minus 10 dp per edge. Height uses the same 1.9 ratio plus 45
	 * dp as the pager, taking the short side in landscape and the long side otherwise.
	 */
	private void setBannerSize(ImageView banner) {
		int margin = DisplayUtils.dpToPx(context, 10);
		int textDis = DisplayUtils.dpToPx(context, 37 + 8);
		int w = DisplayUtils.getScreenShortSide(context);
		int l = DisplayUtils.getScreenLongSide(context);
		int h;
		if (DisplayUtils.isLandscape(context)) {
			h = textDis + (int) ((w - 2 * margin) / 1.9);
		} else {
			h = textDis + (int) ((l - 2 * margin) / 1.9);
		}

		LayoutParams pagerParams = new LayoutParams(w - 2 * margin, h);

		banner.setLayoutParams(pagerParams);
	}

	public void setIUiControllerListener(ActionController listener) {
		uiController = listener;
	}

	public void setBookingTheme(boolean nightMode) {
		if (nightMode) {
			bookingImage.setBackgroundColor(ContextCompat.getColor(context,
					R.color.night_mode_bg_secondary));
		} else {
			bookingImage.setBackgroundColor(ContextCompat.getColor(context,
					R.color.divide_layout_grey));
		}
		ViewAlphaHelper.getInstance(context);
		ViewAlphaHelper.setViewDimmed(bookingImage, nightMode);
	}
}
