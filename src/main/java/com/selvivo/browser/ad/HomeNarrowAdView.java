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
import unnamed.DisplayUtils;
import unnamed.HomeRecyclerAdapter;
import unnamed.NativeAdLoader;

/**
 * One-line strip ad, hidden until a load listener shows it, with an optional close button.
 */
public class HomeNarrowAdView extends FrameLayout implements
		View.OnClickListener {
	public TextView titleView;
	public ImageView iconView;
	public TextView ctaView;
	public View bottomLayout;
	public TextView adLabelView;
	public Context context;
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
		// The close button is wired only when this config value is 1 (the default is 1). Otherwise
		// closeButton stays null and show/hide skip it.
		boolean show = AdConfigManager.getInstance(context).getInt("home.app.ad.close.show",
				"tqsGhn", 1) == 1;
		if (show) {
			closeButton = (View) findViewById(R.id.close_btn);
			closeButton.setOnClickListener(this);
		}
		adLabelView = (TextView) findViewById(R.id.imageView_ad);
		rootLayout = (FrameLayout) findViewById(R.id.root);
		setVisibility(GONE);
		updateLayout();
	}

	/**
	 * Asks for one ad; its listener shows the strip, or keeps it hidden when none comes.
	 */
	public final void loadAd(HomeRecyclerAdapter.RefreshCallback callback) {
		adLoader = new NativeAdLoader(context, "WeBro-Home-Narrow-0004");
		adLoader.load(new HomeNarrowAdView$1(this, callback));
	}

	/**
	 * Hides the strip and its content. The view stays attached, and the next load shows it again.
	 */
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
			switch (v.getId()) {
			case R.id.close_btn:
				hideAd();
				break;
			}
		}
	}

	/**
	 * Root width is the screen width minus 24 dp (12 dp per side), centred. The params are changed
	 * in place, so they apply at the next layout pass.
	 */
	public final void updateLayout() {
		FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) rootLayout
				.getLayoutParams();
		rootParams.width = DisplayUtils.getScreenWidth(context)
				- DisplayUtils.dpToPx(context, 24);
		rootParams.gravity = Gravity.CENTER_HORIZONTAL;
	}
}
