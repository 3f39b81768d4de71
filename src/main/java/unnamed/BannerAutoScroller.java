/*
 * Auto-advances one BannerView from a process-wide singleton. start queues a ScrollRunnable on a
 * Handler after 2000 ms. Each run moves the ViewPager one page and queues itself again. stop
 * clears the flag and removes pending runs. banner must be set before start, or start does
 * nothing.
 */
package unnamed;

import android.os.Handler;

import org.ellalor.account.redpack.ui.BannerView;

/**
 * 红包 Banner 自动轮播
 */
public class BannerAutoScroller {

	public static BannerAutoScroller instance;
	public volatile BannerView banner;

	/**
	 * 是否正在滚动
	 */
	private boolean started = false;



	private BannerAutoScroller() {
	}

	public static BannerAutoScroller getInstance() {
		if (instance == null) {
			synchronized (BannerAutoScroller.class) {
				if (instance == null) {
					instance = new BannerAutoScroller();
				}
			}
		}
		return instance;
	}

	/**
	 * 开始自动滚动 banner, 已在滚动时不重复启动
	 */
	public final void start() {
		if (banner == null || started) {
			return;
		}
		started = true;
		// Removing any pending run first keeps a single scroll loop on the handler.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, 2000);
	}

	/**
	 * 停止自动滚动Banner
	 */
	public final void stop() {
		started = false;
		handler.removeCallbacks(scrollTask);
	}


	private Handler handler = new Handler();

	private ScrollRunnable scrollTask = new ScrollRunnable();

	final class ScrollRunnable implements Runnable {
		@Override
		public final void run() {
			if (banner != null) {
				BannerView view = banner;
				if (!view.paused.get() && view.items != null && !view.items.isEmpty()) {
					view.currentPosition++;
					// With 5 items at position 4, the increment gives 5, which is clamped to 4.
					// That equals lastPosition 4, so the pager steps back to 3 without animation.
					if (view.currentPosition >= view.items.size()) {
						view.currentPosition = view.items.size() - 1;
					}
					// 已到最后一页时回退一页, 不带动画
					if (view.lastPosition == view.currentPosition) {
						view.currentPosition--;
						view.viewPager.setCurrentItem(view.currentPosition, false);
					} else {
						view.viewPager.setCurrentItem(view.currentPosition, true);
					}
					view.lastPosition = view.currentPosition;
				}
				// Queued again even when paused or empty, so the loop keeps polling until stop
				// removes it.
				handler.postDelayed(scrollTask, 2000);
			}
		}
	}
}
