package com.selvivo.browser.ad;

import android.view.View;

import com.selvivo.browser.R;

import unnamed.AdData;
import unnamed.AdImage;
import unnamed.AdViewBinder;
import unnamed.HomeRecyclerAdapter;
import unnamed.ImageLoader;
import unnamed.NativeAd;
import unnamed.NativeAdLoader;

/**
 * Load listener for the strip. It resets the icon, fills the text, binds clicks, then shows the
 * strip.
 */
public final class HomeNarrowAdView$1 implements NativeAdLoader.Listener {
	final HomeNarrowAdView view;
	final HomeRecyclerAdapter.RefreshCallback callback;

	public HomeNarrowAdView$1(HomeNarrowAdView view, HomeRecyclerAdapter.RefreshCallback callback) {
		this.view = view;
		this.callback = callback;
	}

	@Override
	public final void onAdLoaded(NativeAd nativeAd) {
		if (nativeAd != null) {
			if (view.iconView != null) {
				// Replaces any previous icon with a grey placeholder before the new icon loads.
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
					if (adData.callToAction != null) {
						view.ctaView.setText(adData.callToAction);
					} else {
						view.ctaView.setText(
								view.context.getResources().getString(R.string.download_dialog_title));
					}
				}

				if (view.iconView != null) {
					AdImage adImage = adData.iconImage;
					if (adImage != null && adImage.url != null) {
						String url = adImage.url;
						ImageLoader.loadIconImage(view.context, url,
								R.drawable.home_news_ui_default_small_icon, view.iconView);
						view.iconView.setVisibility(View.VISIBLE);
					} else {
						// Without an icon url, the icon is hidden entirely.
						view.iconView.setVisibility(View.GONE);
					}
				}
			}

			// Views are bound relative to bottomLayout, not the whole strip.
			AdViewBinder.Builder builder = new AdViewBinder.Builder(view.bottomLayout);
			builder.titleId = R.id.textview_title;
			builder.ctaId = R.id.call_to_action;
			builder.iconId = R.id.imageView_icon;
			builder.adChoiceId = R.id.ad_choice;

			AdViewBinder adViewBinder = builder.build();
			nativeAd.registerViews(adViewBinder);

			// The strip appears without animation, even when adData is null.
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
