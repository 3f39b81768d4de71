/*
 * Tests the user centre screen against a local stub that serves the centre JSON. The file also
 * holds two helpers the other red-pack tests share: waitFor, which runs the main looper and polls
 * a condition, and laidOut, which forces a layout of the centre's list so that its children exist.
 * Each test builds UserCenterActivity and waits for the adapter to fill or for the error view to
 * appear. It then checks the cards, the banner and the intents the screen starts. The banner-shape
 * test adds its own picture server, which holds back the second reply on a latch.
 */
package org.ellalor.account.redpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.ellalor.account.redpack.ui.BannerView;
import org.ellalor.account.redpack.ui.UserCenterActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * The reply holds a name, credit, cash, two banners with empty picture URLs and two daily
     * tasks. Cash 1234 is shown as $12.34, so cash is in hundredths. The banner-shape test fills
     * the two empty URLs in order.
     */
    static final String CENTER = "{\"code\":0,\"data\":{\"nickname\":\"Ann\",\"credit\":320,\"cash\":1234,"
            + "\"currency\":1,\"cashSymbol\":\"$\",\"banners\":["
            + "{\"id\":7,\"url\":\"\",\"link\":\"https://promo.example/a\"},"
            + "{\"id\":8,\"url\":\"\",\"link\":\"https://promo.example/b\"}],"
            + "\"task\":{\"daily\":[{\"task_id\":11,\"title\":\"Read news\",\"score\":20,\"task_limit\":3,\"task_count\":1},"
            + "{\"task_id\":12,\"title\":\"Share\",\"score\":50,\"completed\":1}]}}}";

    private Application app;
    private RewardsServerStub server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new RewardsServerStub(0);
        app.getSharedPreferences("ellalor_server", 0).edit().putString("server_url", server.baseUrl()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each of up to 250 rounds runs the main looper's pending work, tests the condition, then
     * sleeps 20 ms so work on other threads can go on. If the condition stays false for about 5 s,
     * the test fails.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Measures and lays out the list at a fixed 480 by 4000 px so that every card fits and is a
     * child of the list. A test calls it again after a picture arrives, to read the new measured
     * size.
     */
    static RecyclerView laidOut(UserCenterActivity activity) {
        RecyclerView list = activity.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    @Test
    public void centreShowsCardsFromTheServerAndABannerTapOpensItsLink() throws Exception {
        server.answers.put("user/center", CENTER);
        // an account the app has stored (the sign-in service itself is a stand-in)
        app.getSharedPreferences("ellalor_account", 0).edit().putString("account_id", "u-42").commit();
        ActivityController<UserCenterActivity> controller = Robolectric.buildActivity(UserCenterActivity.class).setup();
        final UserCenterActivity activity = controller.get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.adapter.getItemCount() > 0;
            }
        });
        RecyclerView list = laidOut(activity);
        // account card, banner card, daily tasks card (no check-in, box or novice data)
        assertEquals(3, list.getChildCount());
        View account = list.getChildAt(0);
        assertEquals("Ann", text(account, R.id.account_name_tv));
        assertEquals("320", text(account, R.id.account_credit_tv));
        assertEquals("$12.34", text(account, R.id.account_cash_tv));
        // The second child holds the banner, whose pager has one page for each banner entry.
        BannerView banner = (BannerView) list.getChildAt(1).findViewById(R.id.center_banner);
        assertEquals(2, banner.viewPager.getAdapter().getCount());
        RecyclerView tasks = (RecyclerView) list.getChildAt(2).findViewById(R.id.card_tasks_list);
        assertEquals(2, tasks.getAdapter().getItemCount());
        // the header the server sent turned red packs on
        assertTrue(unnamed.RedPackNavigator.isEnabled(app));

        // Tapping the first page opens that banner's link, with a from parameter appended, in this
        // app's own package.
        banner.viewPager.getChildAt(0).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://promo.example/a?alex_from=my_account", open.getDataString());
        assertEquals(app.getPackageName(), open.getPackage());
        // The request body carries the stored account id.
        assertTrue(server.lastBody.contains("u-42"));
        // Ends the activity's lifecycle before tearDown stops the stub.
        controller.pause().stop().destroy();
    }

    @Test
    public void bannerTakesTheShapeOfThePictureItShows() throws Exception {
        // pictures of two shapes; the second is held back until the first has been checked
        final CountDownLatch second = new CountDownLatch(1);
        // Serves pictures on the loopback address at a port the system chooses. A cached thread
        // pool lets the held request wait without blocking the first one.
        HttpServer pictures = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pictures.setExecutor(Executors.newCachedThreadPool());
        pictures.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A request for the 300x100 picture waits on the latch, and any other path gets a
                // 200x100 picture at once.
                boolean wide = exchange.getRequestURI().getPath().endsWith("300x100.png");
                try {
                    if (wide) {
                        second.await();
                    }
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                // Encodes a blank PNG of the requested shape in memory, so its length can be sent
                // as the content length.
                ImageIO.write(new BufferedImage(wide ? 300 : 200, 100, BufferedImage.TYPE_INT_RGB), "png", png);
                exchange.sendResponseHeaders(200, png.size());
                exchange.getResponseBody().write(png.toByteArray());
                exchange.close();
            }
        });
        pictures.start();
        String base = "http://localhost:" + pictures.getAddress().getPort() + "/";
        // Each replaceFirst fills the next empty URL, so the first banner gets the 200x100 picture
        // and the second gets the held 300x100 one.
        server.answers.put("user/center", CENTER.replaceFirst("\"url\":\"\"", "\"url\":\"" + base + "200x100.png\"")
                .replaceFirst("\"url\":\"\"", "\"url\":\"" + base + "300x100.png\""));
        try {
            ActivityController<UserCenterActivity> controller = Robolectric.buildActivity(UserCenterActivity.class).setup();
            final UserCenterActivity activity = controller.get();
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return activity.adapter.getItemCount() > 0;
                }
            });
            final BannerView banner = (BannerView) laidOut(activity).getChildAt(1).findViewById(R.id.center_banner);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // imageWidth becomes nonzero once the first picture's size is known; at 200 by
                    // 100, the banner should be half as tall as it is wide.
                    return banner.imageWidth > 0;
                }
            });
            // Lays out again so that the measure uses the picture's shape.
            laidOut(activity);
            assertEquals(banner.getMeasuredWidth() / 2, banner.getMeasuredHeight());

            // Releases the wide picture. The wait then holds until the banner reports 300 by 100,
            // after which its height is a third of its width.
            second.countDown();
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return banner.imageWidth == 3 * banner.imageHeight;
                }
            });
            laidOut(activity);
            assertEquals(banner.getMeasuredWidth() / 3, banner.getMeasuredHeight());
            controller.pause().stop().destroy();
        } finally {
            // Releases the latch in every case, so a picture request still waiting can finish
            // before the server stops.
            second.countDown();
            pictures.stop(0);
        }
    }

    @Test
    public void serverErrorShowsTheErrorView() throws Exception {
        // While the stub is failing, the list stays empty. The wait checks that the error view
        // exists, and its visibility is asserted afterwards.
        server.failing = true;
        final UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.center_error_view) != null;
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.center_error_view).getVisibility());
        assertEquals(0, activity.adapter.getItemCount());
    }

    /**
     * Asserts that the view exists, so a card without it fails with an assertion rather than a
     * null pointer.
     */
    private static String text(View root, int id) {
        TextView view = (TextView) root.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }
}
