/*
 * Hosts a swipeable pager on the home page whose first page is the game entry. Later pages, the
 * booking banner and the ad pages, are appended when they report ready through the
 * PageAdView.Callback methods. Each append updates the adapter list and posts a LastPageScroller,
 * which slides to the new last page after 600 ms with a 1000 ms swipe. The page listener restores
 * a 300 ms swipe and logs backward swipes. How many ad loaders are created depends on the stored
 * pool count.
 */
package com.selvivo.browser.ad;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.selvivo.browser.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionController;
import unnamed.AnalyticsFactory;
import unnamed.DisplayUtils;
import unnamed.PageAdView;
import unnamed.PrefsManager;
import unnamed.ThemeConfig;
import unnamed.ViewPagerAdapter;

public class HomeBigPageAdView extends FrameLayout implements PageAdView.Callback {
	public SpeedViewPager viewPager;
	public HomeGameCenter gameCenter;
	public HomeMainBookingView bookingView;
	public PageAdView gameAdLoader;
	public PageAdView bookingAdLoader;
	public List<View> pageViews;
	public ViewPagerAdapter pagerAdapter;
	private Context context;

	/**
	 * Stored pool count, default 3. A value above 1 creates the game ad loader and the page
	 * listener, and any value other than 2 lets onAdRequested create the booking ad loader.
	 */
	private int poolCount = 0;
	private boolean firstPageSwipe = true;
	private boolean gameAdShown = false;
	public boolean bookingAdShown = false;
	private boolean bookingPageAdded = false;

	private int currentPage = 0;
	final int mLastPage = 3;

	/**
	 * Gate for both ad-page appends; while it is false, loaded ads are not added to the pager.
	 */
	public boolean adReady = false;

	public boolean gameAdPending = true;
	public boolean nativeAdLoaded = false;
	public boolean bookingAdPending = true;

	public HomeBigPageAdView(Context context) {
		super(context);
		this.context = context;
		initViews();
		setupPager();
	}

	public HomeBigPageAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
		setupPager();

	}

	private void initViews() {
		View.inflate(context, R.layout.home_big_ad_page_view, this);
		updateLayoutSize();
		viewPager = (SpeedViewPager) this.findViewById(R.id.home_view_pager);
	}

	/**
	 * Height is the banner formula: the side minus 10 dp per edge, divided by 1.9, plus 45 dp for
	 * the text row. It uses the short side in landscape and the long side otherwise. With a 1920
	 * px long side, where 10 dp is 30 px and 45 dp is 135 px, the portrait height is (int)(1860 /
	 * 1.9) + 135 = 978 + 135 = 1113.
	 */
	public final void updateLayoutSize() {
		int margin = DisplayUtils.dpToPx(context, 10);
		int textDis = DisplayUtils.dpToPx(context, 37 + 8);
		int w = DisplayUtils.getScreenShortSide(context);
		int l = DisplayUtils.getScreenLongSide(context);
		int h;
		if (DisplayUtils.isLandscape(context)) {
			h = (int) ((w - 2 * margin) / 1.9) + textDis;
		} else {
			h = (int) ((l - 2 * margin) / 1.9) + textDis;
		}
		FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(DisplayUtils.getScreenWidth(context),
				h, 1);
		setLayoutParams(pagerParams);
	}

	private void setupPager() {
		poolCount = PrefsManager.getInstance(context).getInt("home_main_ad_style_page_pool_count", 3);
		if (pageViews == null)
			pageViews = new ArrayList<>();

		if (gameCenter == null) {
			gameCenter = new HomeGameCenter(context);
		}
		if (bookingView == null) {
			bookingView = new HomeMainBookingView(context);
		}
		bookingView.setNativeCallBack(this);

		// The game entry is always page 0, so appended pages start at index 1.
		pageViews.add(gameCenter);
		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);

		if (poolCount > 1) {
			if (gameAdLoader == null) {
				gameAdLoader = new PageAdView(context, 1, this);
			}
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int i, float v, int i1) {
				}

				@Override
				public void onPageSelected(int i) {
					// Restores a short swipe after the slow 1000 ms scroll of LastPageScroller.
					viewPager.setDuration(300);
					// firstPageSwipe turns false the first time the user moves from page 3 back to
					// page 2.
					if (currentPage == mLastPage && i == mLastPage - 1 && firstPageSwipe) {
						firstPageSwipe = false;
					}

					// Backward swipes are logged with their from and to positions: page 1 to 0
					// always, and page 2 to 1 only once the booking page exists.
					if (currentPage == 1 && i == 0) {
						Bundle params = new Bundle();
						params.putString("name_s", "h5_game");
						params.putString("from_position_s", "1");
						params.putString("to_position_s", "0");
						AnalyticsFactory.getLogger("default").sendEvent(67241077, params);
					} else if (currentPage == 2 && i == 1) {
						if (bookingPageAdded) {
							Bundle params = new Bundle();
							params.putString("name_s", "banner_booking");
							params.putString("from_position_s", "2");
							params.putString("to_position_s", "1");
							AnalyticsFactory.getLogger("default").sendEvent(67241077, params);
						}
					}
					// Updated last, so the checks above compare against the page being left.
					currentPage = i;
				}

				@Override
				public void onPageScrollStateChanged(int i) {
				}
			});
		}

	}

	public void setIUiControllerListener(ActionController listener) {
		if (gameCenter != null) {
			gameCenter.setUiController(listener);
		}
		if(bookingView != null)
		bookingView.setIUiControllerListener(listener);
	}

	@Override
	public void onGameAdLoaded() {
		nativeAdLoaded = true;
		// Appends only if the loader exists and adReady is set; nativeAdLoaded is recorded either
		// way.
		if (gameAdLoader != null && adReady) {
			pageViews.add(gameAdLoader);
			pagerAdapter.views = pageViews;
			pagerAdapter.notifyDataSetChanged();
			gameAdLoader.setVisibility(View.VISIBLE);
			if (ThemeConfig.getInstance().nightMode) {
				gameAdLoader.setBackgroundColor(0xFF12171A);
			} else {
				gameAdLoader.setBackgroundColor(0xFFFFFFFF);
			}
			viewPager.postDelayed(new LastPageScroller(this), 600);
			gameAdPending = false;
			if (!gameAdShown) {
				gameAdShown = true;
			}
		}
	}

	@Override
	public void onBookingAdLoaded() {
		if (bookingAdLoader != null && adReady) {
			pageViews.add(bookingAdLoader);
			pagerAdapter.views = pageViews;
			pagerAdapter.notifyDataSetChanged();
			bookingAdLoader.setVisibility(View.VISIBLE);
			if (ThemeConfig.getInstance().nightMode) {
				bookingAdLoader.setBackgroundColor(0xFF12171A);
			} else {
				bookingAdLoader.setBackgroundColor(0xFFFFFFFF);
			}
			viewPager.postDelayed(new LastPageScroller(this), 600);
			gameAdPending = false;
		}
	}

	@Override
	public void onAdRequested() {
		if (poolCount != 2) {
			gameAdPending = true;
			if (bookingAdLoader == null) {
				bookingAdLoader = new PageAdView(context, 2, this);
			}
		}
	}

	@Override
	public void onBookingViewReady() {

		// The booking page is added only while neither flag is set, so once the game ad page has
		// been shown, a later image load adds nothing.
		if (!bookingAdShown && bookingView != null && !gameAdShown) {
			pageViews.add(bookingView);
			pagerAdapter.views = pageViews;
			pagerAdapter.notifyDataSetChanged();
			viewPager.postDelayed(new LastPageScroller(this), 600);
			bookingPageAdded = true;
		}

	}

	/**
	 * Slides the home page pager to its last page, the ad page just added.
	 */
	public static final class LastPageScroller implements Runnable {
		final HomeBigPageAdView view;

		public LastPageScroller(HomeBigPageAdView view) {
			this.view = view;
		}

		@Override
		public final void run() {
			view.viewPager.setDuration(1000);
			view.viewPager.setCurrentItem(view.pageViews.size() - 1, true);
		}
	}
}
