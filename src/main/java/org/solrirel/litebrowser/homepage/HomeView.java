/*
 * Builds the browser's home page: it inflates a layout into this FrameLayout, fills its
 * RecyclerView with a HomeAdapter, and takes the search bar, top sites view and big ad view from
 * that adapter. The constructor runs initView, and onFinishInflate then sizes the top sites view
 * for the screen's aspect ratio. setController passes one MainController to all three child views.
 * The refresh, pause, resume and stop methods forward to the top sites view. A tap on the menu
 * area opens an AddressBarMenu anchored at the menu icon.
 */
package org.solrirel.litebrowser.homepage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.su.per.speed.browser.R;

import org.solrirel.litebrowser.homepage.views.HomeBigAdView;
import org.solrirel.litebrowser.homepage.views.HomeTopSitesView;
import org.solrirel.litebrowser.main.MainController;
import org.solrirel.litebrowser.search.VoiceSearchUtils;
import org.solrirel.litebrowser.widgets.AddressBarMenu;
import org.solrirel.widgets.HomeSearchBar;

import unnamed.DownloadFileHelper;
import unnamed.ToastHelper;

public class HomeView extends FrameLayout implements View.OnClickListener {
    private RecyclerView recyclerView;
    private HomeAdapter homeAdapter;
    private HomeSearchBar searchBar;
    private HomeTopSitesView topSitesView;

    /**
     * Replaced in initView by the result of VoiceSearchUtils.isVoiceSupported before it is passed
     * to the search bar.
     */
    private boolean voiceSupport = true;

    private ImageView menuButton;

    private Context context;
    private Bitmap thumbnail = null;

    private HomeBigAdView bigAdView;


    public HomeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // With attachToRoot true, the layout's views become children of this FrameLayout, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.lite_home_view, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_home_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        homeAdapter = new HomeAdapter(context);
        recyclerView.setAdapter(homeAdapter);



        voiceSupport = VoiceSearchUtils.isVoiceSupported(context);

        // These three views come from the adapter, not from the layout, and are fetched right
        // after the adapter is built.
        searchBar = homeAdapter.getSearchBar();
        searchBar.setVoiceSupport(voiceSupport);

        topSitesView = homeAdapter.getTopSitesView();

        setBackgroundColor(context.getResources().getColor(R.color.lite_white));
        bigAdView = homeAdapter.getBigAdView();

        menuButton = (ImageView) findViewById(R.id.iv_home_menu);
        // The listener sits on the fl_home_menu container, while menuButton is kept only as the
        // popup's anchor.
        findViewById(R.id.fl_home_menu).setOnClickListener(this);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs after the constructor, so context is already set. The flag is what
        // DownloadFileHelper.getBoolean returns for "sp_key_fullscreen_mode", with false as the
        // default argument.
        adjustForScreenRatio(DownloadFileHelper.getBoolean(context, "sp_key_fullscreen_mode", false));
    }

    public void setController(MainController controller) {
        // Each target is null-checked, so this can be called before the adapter has produced a
        // view.
        if(null != bigAdView) bigAdView.setController(controller);
        if(null != topSitesView) topSitesView.setController(controller);
        if(null != searchBar) searchBar.setController(controller);
    }


    @Override
    public void onClick(View v) {
        if(null != v) {
            switch (v.getId()) {
                case R.id.fl_home_menu:
                    // The cast requires HomeView to be created with an Activity context; any other
                    // context throws ClassCastException.
                    AddressBarMenu.getInstance((Activity) context).show(menuButton, true, null);
                    break;
            }
        }
    }

    public void refreshTopSites() {
        if(null != topSitesView) {
            topSitesView.refresh();
        }
    }

    /**
     * Uses context and topSitesView set in initView. A 1080x1920 screen gives 1920 > 1296, so
     * portrait; 1920x1080 gives 1080 > 2304, which is false, so landscape.
     */
    public void adjustForScreenRatio(boolean fullscreen) {
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // All four branches set this same 63 dp minimum height, so only the setPortrait flag
        // depends on the screen's shape.
        int offset = ToastHelper.dpToPx(context, 63.0F);

        if(height > width * 1.2) {
            if(fullscreen) {
                topSitesView.setMinimumHeight(offset);
            } else {
                topSitesView.setMinimumHeight(offset);
            }
            topSitesView.setPortrait(true);
        } else {
            if(fullscreen) {
                topSitesView.setMinimumHeight(offset);
            } else {
                topSitesView.setMinimumHeight(offset);
            }
            topSitesView.setPortrait(false);
        }
    }

    public void pauseTopSites() {
        if(null != topSitesView) {
            topSitesView.pause();
        }
    }

    /**
     * Calls refresh, the same call that refreshTopSites makes.
     */
    public void resumeTopSites() {
        if(null != topSitesView) {
            topSitesView.refresh();
        }
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void stopTopSites() {
        if(null != topSitesView) {
            topSitesView.stop();
        }
    }
}
