/*
 * Shows banners as pages of a ViewPager it builds itself, one CENTER_CROP ImageView per banner.
 * setDatas copies the list, resets both positions and installs a fresh adapter, and the page
 * listener keeps currentPosition in step with the pager. BannerRollingLooper clears the shared
 * paused flag. The static accessors hand the click listener, looper, flag and current item to the
 * helper listener classes.
 */
package org.ellalor.account.redpack.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.ellalor.account.redpack.R;
import org.ellalor.account.redpack.model.BannerModel;

import unnamed.BannerClickListener;
import unnamed.BannerTouchListener;
import unnamed.DrawableImageTarget;
import unnamed.ImageLoader2;

/**
 * The user centre's banner carousel: one image page per banner in a ViewPager. BannerAutoScroller
 * moves it on; a touch pauses it until 2 s after the finger lifts. Once an image has loaded the
 * view keeps its aspect ratio (imageWidth x imageHeight).
 */
public class BannerView extends FrameLayout {
    public int imageWidth;
    public int imageHeight;
    public List<BannerModel> items;
    /**
     * An AtomicBoolean lets the flag be set and cleared from different callbacks without a lock.
     */
    public final AtomicBoolean paused = new AtomicBoolean(false);
    /**
     * Set in onPageSelected, so it follows swipes and code-driven page changes alike; setDatas
     * resets it to 0.
     */
    public int currentPosition;
    public int lastPosition;
    public final ViewPager viewPager;
    private OnBannerItemClickListener clickListener;
    private BannerRollingLooper looper;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // A ViewPager saves and restores its page only when it has an id, so the fixed id keeps
        // the page across state restore.
        viewPager.setId(R.id.banner_view_pager);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setOnTouchListener(new BannerTouchListener(this));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before the first image reports its size, both dimensions are 0, so the normal measure
        // runs and no division by zero can happen.
        if (imageWidth > 0 && imageHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height is forced from the width. For example, width 1080 with a 750x300 image
            // gives 1080*300/750 = 432 px. Multiplying before dividing keeps the integer math from
            // truncating the ratio to 0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * imageHeight / imageWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDatas(List<BannerModel> banners) {
        // Copying means later changes to the caller's list can't put getCount out of step with the
        // pages. Null becomes an empty list, which gives an adapter with no pages.
        items = banners == null ? new ArrayList<BannerModel>() : new ArrayList<>(banners);
        currentPosition = 0;
        lastPosition = 0;
        // A new adapter makes the pager drop every old page and start again at page 0.
        viewPager.setAdapter(new BannerAdapter());
    }

    /** Only more than one banner rolls. */
    public boolean canAutoScroll() {
        // items is null until setDatas runs, and that case doesn't roll either.
        return items != null && items.size() > 1;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.clickListener = listener;
    }

    public static OnBannerItemClickListener getClickListener(BannerView view) {
        return view.clickListener;
    }

    public static int getCurrentItem(BannerView view) {
        return view.viewPager.getCurrentItem();
    }

    public static AtomicBoolean getTouchState(BannerView view) {
        return view.paused;
    }

    public static BannerRollingLooper getLooper(BannerView view) {
        return view.looper;
    }

    public static void setLooper(BannerView view, BannerRollingLooper looper) {
        view.looper = looper;
    }

    public BannerModel getItem(int position) {
        // Positions out of range, or given before setDatas, give null instead of throwing.
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }

    /** Ends the touch pause, so the auto-scroller moves the banner again. */
    public class BannerRollingLooper implements Runnable {
        @Override
        public void run() {
            // Only clears the flag; it moves no page itself, which is left to whatever checks
            // paused.
            paused.set(false);
        }
    }

    public interface OnBannerItemClickListener {
        void onBannerItemClick(BannerModel banner);
    }

    final class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The adapter is installed only in setDatas, after items is set, so items isn't null
            // here.
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is the ImageView itself, since instantiateItem returns the view it adds.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The page index is fixed into the click listener when the page is created.
            image.setOnClickListener(new BannerClickListener(BannerView.this, position));
            // The target resizes the banner to the loaded picture, then shows it.
            ImageLoader2.load(getContext(), items.get(position).url, R.drawable.rp_banner_placeholder,
                    new DrawableImageTarget(BannerView.this, image, image));
            container.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Offscreen pages are removed, so returning to a page creates and loads a new
            // ImageView.
            container.removeView((View) object);
        }
    }
}
