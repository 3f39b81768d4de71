package com.selvivo.browser.ad;

/**
 * Slides the home page pager to its last page, the ad page just added.
 */
public final class HomeBigPageAdView$2 implements Runnable {
	final HomeBigPageAdView view;

	public HomeBigPageAdView$2(HomeBigPageAdView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.viewPager.setDuration(1000);
		view.viewPager.setCurrentItem(view.pageViews.size() - 1, true);
	}
}
