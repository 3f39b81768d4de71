/*
 * Single-page introduction shown before the browser. One GuidePageView with a start button and
 * privacy text goes into a pager, and one indicator dot is added for it. Pressing the start button
 * closes this screen, turns off the guide flag in PasswordManager and opens LiteBrowserActivity.
 * initPages fills the list that the pager adapter reads, so it has to run before the adapter is
 * set.
 */
package org.solrirel.litebrowser.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.su.per.speed.browser.R;

import java.util.ArrayList;
import java.util.List;

import com.selvivo.browser.widgets.ViewPagerDisableScroll;
import org.solrirel.widgets.GuidePageView;

import unnamed.PasswordManager;
import unnamed.ToastHelper;

public class GuideActivity extends Activity implements GuidePageView.OnStartButtonListener {
    private ViewPagerDisableScroll viewPager;
    private LinearLayout pointGroup;
    private View selectedPoint;
    private List<GuidePageView> pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);
        initViews();
    }

    private void initViews() {

        pointGroup = (LinearLayout) findViewById(R.id.ll_point_group);
        selectedPoint = findViewById(R.id.point_selected);

        viewPager = (ViewPagerDisableScroll) findViewById(R.id.view_pager);
        // This must run before the adapter is attached, because the adapter takes its count and
        // its views from the pages list filled here.
        initPages();

        viewPager.setAdapter(new GuidePagerAdapter());

        // The listener removes itself on the first global layout and does nothing else, so it
        // fires at most once.
        selectedPoint.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        selectedPoint.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The pager jumps to the first page without animation; with one page this is also the
        // last.
        viewPager.setCurrentItem(0, false);
    }

    private void initPages() {
        pages = new ArrayList<>();
        // This activity is registered as the start-button listener, so a tap on the page lands in
        // onStartButtonClick.
        GuidePageView guideItem = new GuidePageView(this);
        guideItem.setBackgroundImage(R.drawable.guide_image_2);
        guideItem.setTitle(R.string.guide_2_title);
        guideItem.setStartButtonVisibility(View.VISIBLE);
        guideItem.setPrivacyTextVisibility(View.VISIBLE);
        guideItem.setOnStartBtnListener(this);
        pages.add(guideItem);

        View point = new View(this);
        point.setBackgroundResource(R.drawable.shape_first_run_point);

        // The indicator dot is 6 dp square with a 6 dp left margin, each converted to pixels for
        // the screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ToastHelper.dpToPx(this, 6.0F), ToastHelper.dpToPx(this, 6.0F));
        params.leftMargin = ToastHelper.dpToPx(this, 6.0F);

        point.setLayoutParams(params);
        pointGroup.addView(point);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStartButtonClick() {   //goto browser main page
        // finish only marks the activity to close, so the lines after it still run and the browser
        // is started from here.
        finish();

        PasswordManager.getInstance(this).setShowGuide(false);
        Intent intentBrowser = new Intent(this, LiteBrowserActivity.class);
        startActivity(intentBrowser);

        // The same flag is written again through the application-wide context that
        // SafetyApplication publishes.
        PasswordManager.getInstance(SafetyApplication.getAppContext()).setShowGuide(false);
    }

    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null page list reports zero pages instead of throwing.
            return pages == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GuidePageView child;
            // For out-of-range positions, null is returned and nothing is added to the container.
            if (pages == null || position >= pages.size() || position < 0) {
                child = null;
            } else {
                child = pages.get(position);
                container.addView(child);
            }
            return child;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the container but kept in pages, so it can be added again
            // when the pager asks for that position.
            container.removeView((View) object);
        }
    }

}
