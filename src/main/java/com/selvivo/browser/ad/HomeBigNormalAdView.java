/*
 * Shows one native ad as a rounded card that starts hidden and grows open when an ad arrives.
 * loadAd creates a loader whose listener fills the title, button text and banner, registers the
 * views with the ad, then makes the card visible. On that first show an animator drives the card
 * height from zero to bannerHeight. hideAd, and the failure or close callbacks, collapse the card
 * again through the same setViewParams height path. After each successful show the adapter
 * callback is told, so the list can refresh.
 */
package com.selvivo.browser.ad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvivo.browser.R;

import org.saturn.stark.nativeads.view.MediaView;

import unnamed.AdData;
import unnamed.AdImage;
import unnamed.AdViewBinder;
import unnamed.DisplayUtils;
import unnamed.HomeRecyclerAdapter;
import unnamed.NativeAd;
import unnamed.NativeAdLoader;

public class HomeBigNormalAdView extends CardView {
	public Context context;
	TextView titleView;
	TextView ctaButton;
	MediaView bannerView;
	View adTextLayout;
	View adChoiceView;
	View adMarkView;
	ValueAnimator expandAnimator;
	/**
	 * Full open height in pixels: the banner image height plus 54 dp for the text row, set once by
	 * setBannerSize.
	 */
	int bannerHeight;
	NativeAdLoader adLoader;

	public HomeBigNormalAdView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public HomeBigNormalAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.home_big_ad_view, this);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		int dp_12 = DisplayUtils.dpToPx(context, 12);
		layoutParams.leftMargin = dp_12;
		layoutParams.rightMargin = dp_12;
		setLayoutParams(layoutParams);
		titleView = (TextView) findViewById(R.id.title_no_message);
		ctaButton = (TextView) findViewById(R.id.call_to_action_btn);
		bannerView = (MediaView) findViewById(R.id.banner_image);
		adTextLayout = findViewById(R.id.ad_text_layout);
		adChoiceView = findViewById(R.id.ad_choice);
		adMarkView = findViewById(R.id.ad_mark);
		setBannerSize(bannerView);
		setClipChildren(false);
		setClipToPadding(false);
		setRadius(DisplayUtils.dpToPx(context, 2));
		// Starts GONE so that the first successful load finds a non-visible card and runs the
		// expand animation.
		setVisibility(GONE);
		expandAnimator = ValueAnimator.ofFloat(0, 1f);
		expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public final void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				setViewParams((int) (value * bannerHeight));
			}
		});
		expandAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public final void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// A cancel also lands here; because hideAd sets GONE before cancelling, a
				// cancelled expand ends at height 0 rather than fully open.
				if (getVisibility() == View.VISIBLE) {
					setViewParams((int) bannerHeight);
				} else {
					setViewParams(0);
				}
			}
		});
		expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		expandAnimator.setDuration(500);
	}

	/**
	 * Asks for one ad; its listener opens the card, or keeps it hidden when none comes.
	 */
	public final void loadAd(HomeRecyclerAdapter.RefreshCallback callback) {
		adLoader = new NativeAdLoader(context, "WeBro-Home-Big-0003");
		adLoader.load(new CardLoadListener(this, callback));
	}

	/**
	 * Hides the card and its inner parts, stops a running expand and forces height 0, so the
	 * collapsed card takes no space in its parent.
	 */
	public final void hideAd() {
		setVisibility(GONE);
		if (bannerView != null) {
			bannerView.setVisibility(View.GONE);
		}
		if (adTextLayout != null) {
			adTextLayout.setVisibility(View.GONE);
		}
		if (adChoiceView != null) {
			adChoiceView.setVisibility(View.GONE);
		}
		if (adMarkView != null) {
			adMarkView.setVisibility(View.GONE);
		}
		if (expandAnimator != null && expandAnimator.isRunning()) {
			expandAnimator.cancel();
		}
		setViewParams(0);
	}

	/**
	 * Sizes the banner to the screen width minus 12 dp per side, at a 1.9:1 ratio. For example, on
	 * a 1080 px screen where 12 dp converts to 36 px and 54 dp to 162 px, the width is 1008, the
	 * height is (int)(1008 / 1.9) = 530, and bannerHeight becomes 530 + 162 = 692.
	 */
	private void setBannerSize(MediaView bannerView) {
		int date = DisplayUtils.dpToPx(context, 12);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
		final int w = DisplayUtils.getScreenWidth(context) - date * 2;
		final int h = (int) (w / 1.9);
		layoutParams.width = w;
		layoutParams.height = h;
		bannerView.setLayoutParams(layoutParams);
		bannerHeight = h + DisplayUtils.dpToPx(context, 54);
	}

	/**
	 * Height is written only for RecyclerView or FrameLayout params; any other params type is
	 * re-applied unchanged.
	 */
	final void setViewParams(int h) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp instanceof RecyclerView.LayoutParams) {
			((RecyclerView.LayoutParams) lp).height = h;
		} else if (lp instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams) lp).height = h;
		}
		setLayoutParams(lp);
	}

	private static final class CardLoadListener implements NativeAdLoader.Listener {
		final HomeBigNormalAdView view;
		final HomeRecyclerAdapter.RefreshCallback callback;

		public CardLoadListener(HomeBigNormalAdView view, HomeRecyclerAdapter.RefreshCallback callback) {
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
						// The banner is shown only when the ad supplies a banner image with a
						// non-null URL.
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

					// Maps the title, media, ad-choice and button ids inside this card, and hands
					// the mapping to the ad through registerViews.
					AdViewBinder.Builder builder = new AdViewBinder.Builder(view);
					builder.titleId = R.id.title_no_message;
					builder.mediaId = R.id.banner_image;
					builder.adChoiceId = R.id.ad_choice;
					builder.ctaId = R.id.call_to_action_btn;

					AdViewBinder adViewBinder = builder.build();
					nativeAd.registerViews(adViewBinder);
				}

				// Checked before setVisibility(VISIBLE) below: only a hidden card is animated
				// open, so a repeat load on a card already shown keeps its height. This block runs
				// even when getAdData returned null.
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

				if (this.callback != null) {
					this.callback.onChanged();
				}
			}
		}

		/**
		 * Failure and close both go through hideAd, so either one leaves the card collapsed to
		 * zero height.
		 */
		@Override
		public final void onAdFailed() {
			this.view.hideAd();
		}

		@Override
		public final void onAdClosed() {
			this.view.hideAd();
		}
	}

}
