package com.selvivo.browser.ad;

import android.view.View;

import com.selvivo.browser.R;

import unnamed.AdData;
import unnamed.AdImage;
import unnamed.AdViewBinder;
import unnamed.HomeRecyclerAdapter;
import unnamed.NativeAd;
import unnamed.NativeAdLoader;

/**
 * Load listener that fills the normal card from the ad data, expands it, and collapses it on
 * failure or close.
 */
public final class HomeBigNormalAdView$1 implements NativeAdLoader.Listener {
	final HomeBigNormalAdView view;
	final HomeRecyclerAdapter.RefreshCallback callback;

	public HomeBigNormalAdView$1(HomeBigNormalAdView view, HomeRecyclerAdapter.RefreshCallback callback) {
		this.view = view;
		this.callback = callback;
	}

	@Override
	public final void onAdLoaded(NativeAd nativeAd) {
		if (nativeAd != null) {
			AdData adData = nativeAd.getAdData();
			if (adData != null) {
				if (this.view.bannerView != null) {
					AdImage adImage = adData.bannerImage;
					// The banner is hidden when the ad has no banner image url.
					if (adImage == null || adImage.url == null) {
						this.view.bannerView.setVisibility(View.GONE);
					} else {
						this.view.bannerView.setVisibility(View.VISIBLE);
					}
				}
				if (this.view.titleView != null) {
					this.view.titleView.setText(adData.title);
				}
				if (this.view.ctaButton != null) {
					if (adData.callToAction != null) {
						this.view.ctaButton.setText(adData.callToAction);
					} else {
						this.view.ctaButton
								.setText(view.context.getResources().getString(R.string.download_dialog_title));
					}
				}

				// Ids of the inflated card are bound to the ad so its title, media, choice icon
				// and button are registered.
				AdViewBinder.Builder builder = new AdViewBinder.Builder(view);
				builder.titleId = R.id.title_no_message;
				builder.mediaId = R.id.banner_image;
				builder.adChoiceId = R.id.ad_choice;
				builder.ctaId = R.id.call_to_action_btn;

				AdViewBinder adViewBinder = builder.build();
				nativeAd.registerViews(adViewBinder);
			}

			// The expansion runs only when the card is not yet visible. An already shown card is
			// refilled without replaying it. This also runs when adData is null.
			if (this.view.expandAnimator != null && this.view.getVisibility() != View.VISIBLE) {
				this.view.expandAnimator.start();
			}
			this.view.setVisibility(View.VISIBLE);
			if (this.view.adTextLayout != null) {
				this.view.adTextLayout.setVisibility(View.VISIBLE);
			}
			if (this.view.adChoiceView != null) {
				this.view.adChoiceView.setVisibility(View.VISIBLE);
			}
			if (this.view.adMarkView != null) {
				this.view.adMarkView.setVisibility(View.VISIBLE);
			}

			// The owner is notified only after the card and its parts are visible.
			if (this.callback != null) {
				this.callback.onChanged();
			}
		}
	}

	@Override
	public final void onAdFailed() {
		this.view.hideAd();
	}

	@Override
	public final void onAdClosed() {
		this.view.hideAd();
	}
}
