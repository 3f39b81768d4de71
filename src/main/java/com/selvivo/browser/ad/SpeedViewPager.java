/*
 * Uses reflection to swap ViewPager's private scroller for one whose every scroll takes a fixed
 * duration, set by setDuration.
 */
package com.selvivo.browser.ad;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page slides take setDuration milliseconds.
 */
public class SpeedViewPager extends ViewPager {

	private FixedScroller scroller;

	public SpeedViewPager(Context context) {
		super(context);
		initScroller(context);
	}

	public SpeedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
	}

	private void initScroller(Context context) {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			scroller = new FixedScroller(context, null);
			field.set(this, scroller);
		} catch (Exception e) {
			// If the field cannot be found or set, scroller stays null and setDuration does
			// nothing, leaving ViewPager's own timing in place.
			scroller = null;
		}
	}

	public void setDuration(int duration) {
		if (scroller != null) {
			scroller.duration = duration;
		}
	}

	static final class FixedScroller extends Scroller {
		/**
		 * In milliseconds; stays at 250 until setDuration changes it.
		 */
		int duration = 250;

		FixedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
			// The duration ViewPager asks for is dropped in favour of the fixed one.
			super.startScroll(startX, startY, dx, dy, duration);
		}
	}
}
