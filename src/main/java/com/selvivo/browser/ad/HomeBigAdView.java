/*
 * Picks one of two home-page ad layouts from a stored style preference and adds it as its only
 * child during construction. Style 1 with ads enabled gets the paged ad view and style 0 gets the
 * single card. The controller setter reaches only the paged one.
 */
package com.selvivo.browser.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.AdConfigManager;
import unnamed.ActionController;
import unnamed.PrefsManager;

public class HomeBigAdView extends FrameLayout {
	public HomeBigNormalAdView normalAdView;
	public HomeBigPageAdView pageAdView;
	public int adStyleType = -1;

	private Context context;

	public HomeBigAdView(Context context) {
		super(context);
		this.context = context;
		initAdView();

	}

	public HomeBigAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initAdView();
	}

	private void initAdView() {
		int adStyleType = PrefsManager.getInstance(context).getInt("home_main_ad_style_type", 0);
		// Any stored value other than 0 or 1 falls back to 0, so an unknown style still shows the
		// card.
		if (adStyleType != 0 && adStyleType != 1) {
			adStyleType = 0;
		}
		this.adStyleType = adStyleType;
		boolean enabled = AdConfigManager.getInstance(context).isEnabled();
		FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(pagerParams);
		// Style 1 while ads are disabled matches neither branch, so nothing is added and this view
		// stays empty.
		if (adStyleType == 1 && enabled) { // Style 1: Page style.
			if (pageAdView == null) {
				pageAdView = new HomeBigPageAdView(context);
			}
			addView(pageAdView);
		} else if (adStyleType == 0) { // Style 0 : Normal style.
			if (normalAdView == null) {
				normalAdView = new HomeBigNormalAdView(context);
			}
			addView(normalAdView);
		}
	}

	/**
	 * Forwards the controller to the page-style ad view, if there is one.
	 */
	public void setIUiControllerListener(ActionController listener) {
		if(pageAdView != null){
			pageAdView.setIUiControllerListener(listener);
		}
	}

}
