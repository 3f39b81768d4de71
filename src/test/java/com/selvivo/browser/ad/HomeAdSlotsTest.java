package com.selvivo.browser.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvivo.browser.Consent;
import com.selvivo.browser.R;
import com.selvivo.browser.main.SuperBrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import unnamed.AdConfigManager;
import unnamed.HomeRecyclerAdapter;
import unnamed.MainController;
import unnamed.NativeAdLoader;
import unnamed.PrefsManager;
import unnamed.RemoteConfig;

/** The home page's ad slots with the ad stand-in: no ad comes, each slot stays hidden. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the app's singletons and settings start fresh, as in a new process
@Config(instrumentedPackages = "com.selvivo.browser.ad")
public class HomeAdSlotsTest {

    @Before
    public void agree() {
        Consent.agree();
    }

    private static Context homeConfig(String text) throws Exception {
        return config("home_ad_config.prop", text);
    }

    private static Context config(String file, String text) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        FileOutputStream out = new FileOutputStream(new File(ctx.getFilesDir(), file));
        out.write(text.getBytes("UTF-8"));
        out.close();
        // the config singletons may hold an earlier test's application: start them afresh
        for (Class<?> c : new Class<?>[] {PrefsManager.class, AdConfigManager.class, RemoteConfig.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        return ctx;
    }

    /** The main screen as the app opens it once the user has agreed. */
    private static Activity openMain() {
        Activity main = Robolectric.buildActivity(SuperBrowserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static HomeRecyclerAdapter home(Activity main) {
        return (HomeRecyclerAdapter) ((RecyclerView) main.findViewById(R.id.main_a_home_list)).getAdapter();
    }

    /** The ads the card's loader asked its network for. */
    private static int requests(NativeAdLoader loader) throws Exception {
        Field f = NativeAdLoader.class.getDeclaredField("nativeAds");
        f.setAccessible(true);
        return ((List<?>) f.get(loader)).size();
    }

    @Test
    public void homeCardsEachAskForOneAdAndStayHiddenOnNoFill() throws Exception {
        config("browser_common_new.prop", "");
        homeConfig("");
        HomeBigNormalAdView normal = home(openMain()).bigAdView.normalAdView;
        assertEquals(1, requests(normal.adLoader));
        // the no fill reached the card's listener, which collapsed the card and its banner
        assertEquals(View.GONE, normal.getVisibility());
        assertEquals(View.GONE, normal.bannerView.getVisibility());

        // the remote config's other style builds the narrow strip instead
        config("browser_common_new.prop", "home.app.ad.style=2\n");
        HomeNarrowAdView narrow = home(openMain()).narrowAdView;
        assertEquals(1, requests(narrow.adLoader));
        assertEquals(View.GONE, narrow.getVisibility());
        assertEquals(View.GONE, narrow.bottomLayout.getVisibility());
    }

    @Test
    public void gameCentreTapLoadsItsUrlInTheCurrentTab() throws Exception {
        config("browser_common_new.prop", "");
        homeConfig("home_main_ad_style_type=1\nhome_main_game_center_url=https://games.example/h5\n");
        Activity main = openMain();
        home(main).bigAdView.pageAdView.gameCenter.icon.performClick();
        Field f = SuperBrowserActivity.class.getDeclaredField("controller");
        f.setAccessible(true);
        MainController controller = (MainController) f.get(main);
        assertEquals("https://games.example/h5", shadowOf(controller.tabController.currentTab.webView).getLastLoadedUrl());
    }

    @Test
    public void pageStyleKeepsOnlyTheGameCentre() throws Exception {
        Context ctx = homeConfig("home_main_ad_style_type=1\n");
        HomeBigAdView adView = new HomeBigAdView(ctx);
        assertNull(adView.normalAdView);
        HomeBigPageAdView page = adView.pageAdView;
        assertNotNull(page);
        shadowOf(Looper.getMainLooper()).idle();

        // both page ads were requested and got no fill: the pager holds the game centre alone
        assertNotNull(page.bookingAdLoader);
        assertNull(page.gameAdLoader.getNativeAd());
        assertNull(page.bookingAdLoader.getNativeAd());
        assertEquals(View.GONE, page.gameAdLoader.getVisibility());
        assertEquals(1, page.pagerAdapter.getCount());
        assertEquals(page.gameCenter, page.pageViews.get(0));
    }

    @Test
    public void normalAndNarrowSlotsStayHidden() throws Exception {
        // a style the code does not know falls back to the normal card
        Context ctx = homeConfig("home_main_ad_style_type=5\n");
        HomeBigAdView adView = new HomeBigAdView(ctx);
        assertNull(adView.pageAdView);
        assertEquals(View.GONE, adView.normalAdView.getVisibility());

        HomeNarrowAdView narrow = new HomeNarrowAdView(ctx);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, narrow.getVisibility());
        narrow.setVisibility(View.VISIBLE);
        narrow.findViewById(R.id.close_btn).performClick();
        assertEquals(View.GONE, narrow.getVisibility());
        assertEquals(View.GONE, narrow.bottomLayout.getVisibility());
    }
}
