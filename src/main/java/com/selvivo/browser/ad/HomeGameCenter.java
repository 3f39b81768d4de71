/*
 * Shows a single game-center icon as a pager page. A click opens the stored default URL through
 * the controller and logs an event, but only after setUiController has supplied a controller. The
 * icon background follows night mode when the view is built.
 */
package com.selvivo.browser.ad;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selvivo.browser.R;

import unnamed.ActionController;
import unnamed.DisplayUtils;
import unnamed.PrefsManager;
import unnamed.StatsLogger;
import unnamed.ThemeConfig;
import unnamed.ViewAlphaHelper;

public class HomeGameCenter extends FrameLayout {
	public ActionController uiController;
	public Context context;
	public ImageView icon;

	public HomeGameCenter(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public HomeGameCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		ViewAlphaHelper.getInstance(this.context);
		// Only this constructor applies the night-mode dimming to the icon.
		ViewAlphaHelper.setViewDimmed(icon, ThemeConfig.getInstance().nightMode);
	}

	public void setUiController(ActionController listener) {
		uiController = listener;
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.home_main_game_center,
				this);
		icon = (ImageView) findViewById(R.id.game_center);
		setGameCenterTheme(ThemeConfig.getInstance().nightMode);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no controller set, a click does nothing, and no event is logged.
				if (uiController != null) {
					uiController.openUrl(PrefsManager.getInstance(context)
							.getDefaultUrl());
					StatsLogger.logSimpleEvent("h5_game");
				}
			}
		});
	}

	/**
	 * Width is the screen width minus 12 dp per side; height is that width divided by 1.9, plus 59
	 * dp.
	 */
	private void setBannerSize(ImageView banner) {
		int date = DisplayUtils.dpToPx(context, 12);
		ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
		final int w = DisplayUtils.getScreenWidth(context) - date * 2;
		final int h = (int) (w / 1.9);
		layoutParams.width = w;
		layoutParams.height = h + DisplayUtils.dpToPx(context, 47 + 12);
		banner.setLayoutParams(layoutParams);
	}

	/**
	 * The background color resource is picked from the night flag: the secondary night background
	 * or the grey divider.
	 */
	private void setGameCenterTheme(boolean isNight) {
		if (isNight)
			icon.setBackgroundColor(ContextCompat.getColor(context,
					R.color.night_mode_bg_secondary));
		else
			icon.setBackgroundColor(ContextCompat.getColor(context,
					R.color.divide_layout_grey));
	}
}
