/*
 * Shows one native ad as a narrow strip with an icon, a title and action text, hidden until an ad
 * arrives. loadAd builds a loader whose listener fills the strip, registers the bottom layout's
 * views with the ad, makes the strip visible and notifies the list callback. Failure, close, or
 * the optional close button all route to hideAd.
 */
package com.selvivo.browser.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivo.browser.R;

import unnamed.AdConfigManager;
import unnamed.AdData;
import unnamed.AdImage;
import unnamed.AdViewBinder;
import unnamed.DisplayUtils;
import unnamed.HomeRecyclerAdapter;
import unnamed.ImageLoader;
import unnamed.NativeAd;
import unnamed.NativeAdLoader;

public class HomeNarrowAdView extends FrameLayout implements
		View.OnClickListener {
	public TextView titleView;
	public ImageView iconView;
	public TextView ctaView;
	public View bottomLayout;
	public TextView adLabelView;
	public Context context;
	/**
	 * Stays null when the close button is turned off by config, so every later use checks it for
	 * null.
	 */
	View closeButton;
	private FrameLayout rootLayout;
	NativeAdLoader adLoader;

	public HomeNarrowAdView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public HomeNarrowAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.narrow_strip_ad_layout,
				this);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 1);
		this.setLayoutParams(layoutParams);
		titleView = (TextView) findViewById(R.id.textview_title);
		iconView = (ImageView) findViewById(R.id.imageView_icon);
		ctaView = (TextView) findViewById(R.id.call_to_action);
		bottomLayout = (View) findViewById(R.id.bottom_layout);
		// The close button is wired only when the config value equals 1, which is also the
		// default.
		boolean show = AdConfigManager.getInstance(context).getInt("home.app.ad.close.show",
				"tqsGhn", 1) == 1;
		if (show) {
			closeButton = (View) findViewById(R.id.close_btn);
			closeButton.setOnClickListener(this);
		}
		adLabelView = (TextView) findViewById(R.id.imageView_ad);
		rootLayout = (FrameLayout) findViewById(R.id.root);
		// Starts hidden, so an empty strip takes no space before the first ad.
		setVisibility(GONE);
		updateLayout();
	}

	/**
	 * Asks for one ad; its listener shows the strip, or keeps it hidden when none comes.
	 */
	public final void loadAd(HomeRecyclerAdapter.RefreshCallback callback) {
		// Each call replaces the previous loader reference with a fresh one.
		adLoader = new NativeAdLoader(context, "WeBro-Home-Narrow-0004");
		adLoader.load(new StripLoadListener(this, callback));
	}

	public final void hideAd() {
		setVisibility(GONE);
		if (bottomLayout != null) {
			bottomLayout.setVisibility(View.GONE);
		}
		if (closeButton != null) {
			closeButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			// Only the close button id is handled; any other view id is ignored.
			switch (v.getId()) {
			case R.id.close_btn:
				hideAd();
				break;
			}
		}
	}

	/**
	 * Root width is the screen width minus 12 dp per side, centered. For example, a 1080 px screen
	 * where 24 dp is 72 px gives 1008 px.
	 */
	public final void updateLayout() {
		FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) rootLayout
				.getLayoutParams();
		rootParams.width = DisplayUtils.getScreenWidth(context)
				- DisplayUtils.dpToPx(context, 24);
		rootParams.gravity = Gravity.CENTER_HORIZONTAL;
	}

	private static final class StripLoadListener implements NativeAdLoader.Listener {
		final HomeNarrowAdView view;
		final HomeRecyclerAdapter.RefreshCallback callback;

		public StripLoadListener(HomeNarrowAdView view, HomeRecyclerAdapter.RefreshCallback callback) {
			this.view = view;
			this.callback = callback;
		}

		@Override
		public final void onAdLoaded(NativeAd nativeAd) {
			if (nativeAd != null) {
				if (view.iconView != null) {
					// Resets the icon to a grey fill before the new ad's icon loads, so an old
					// icon does not linger.
					view.iconView.setImageResource(R.color.divide_layout_grey);
				}
				if (view.bottomLayout != null) {
					view.bottomLayout.setVisibility(View.VISIBLE);
				}
				if (view.closeButton != null) {
					view.closeButton.setVisibility(View.VISIBLE);
				}

				AdData adData = nativeAd.getAdData();
				if (adData != null) {
					if (view.titleView != null) {
						view.titleView.setText(nativeAd.getAdData().title);
					}
					if (view.ctaView != null) {
						// Missing action text falls back to the download dialog title string.
						if (adData.callToAction != null) {
							view.ctaView.setText(adData.callToAction);
						} else {
							view.ctaView.setText(
									view.context.getResources().getString(R.string.download_dialog_title));
						}
					}

					if (view.iconView != null) {
						AdImage adImage = adData.iconImage;
						// The icon is loaded and shown only when a URL is present; otherwise it is
						// hidden.
						if (adImage != null && adImage.url != null) {
							String url = adImage.url;
							ImageLoader.loadIconImage(view.context, url,
									R.drawable.home_news_ui_default_small_icon, view.iconView);
							view.iconView.setVisibility(View.VISIBLE);
						} else {
							view.iconView.setVisibility(View.GONE);
						}
					}
				}

				// Builds the binder over bottomLayout rather than the whole strip, mapping the
				// title, action, icon and ad-choice ids.
				AdViewBinder.Builder builder = new AdViewBinder.Builder(view.bottomLayout);
				builder.titleId = R.id.textview_title;
				builder.ctaId = R.id.call_to_action;
				builder.iconId = R.id.imageView_icon;
				builder.adChoiceId = R.id.ad_choice;

				AdViewBinder adViewBinder = builder.build();
				nativeAd.registerViews(adViewBinder);

				// Shown even when getAdData returned null, in which case the strip keeps its
				// previous texts.
				view.setVisibility(View.VISIBLE);
				if (this.callback != null) {
					this.callback.onChanged();
				}
			}
		}

		@Override
		public final void onAdFailed() {
			view.hideAd();
		}

		@Override
		public final void onAdClosed() {
			view.hideAd();
		}
	}
}
