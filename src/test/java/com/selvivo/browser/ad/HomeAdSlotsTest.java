package com.selvivo.browser.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.selvivo.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionController;
import unnamed.AdConfigManager;
import unnamed.PrefsManager;

/** The home page's ad slots with the ad stand-in: no ad comes, each slot stays hidden. */
@RunWith(RobolectricTestRunner.class)
public class HomeAdSlotsTest {

    private static Context homeConfig(String text) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        FileOutputStream out = new FileOutputStream(new File(ctx.getFilesDir(), "home_ad_config.prop"));
        out.write(text.getBytes("UTF-8"));
        out.close();
        // the config singletons may hold an earlier test's application: start them afresh
        for (Class<?> c : new Class<?>[] {PrefsManager.class, AdConfigManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        return ctx;
    }

    @Test
    public void pageStyleKeepsOnlyTheGameCentreAndItOpensItsUrl() throws Exception {
        Context ctx = homeConfig("home_main_ad_style_type=1\nhome_main_game_center_url=https://games.example/h5\n");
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

        final List<String> opened = new ArrayList<String>();
        adView.setIUiControllerListener((ActionController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ActionController.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if ("openUrl".equals(method.getName())) {
                            opened.add((String) args[0]);
                        }
                        return null;
                    }
                }));
        page.gameCenter.icon.performClick();
        assertEquals("https://games.example/h5", opened.get(0));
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
