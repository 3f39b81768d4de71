/*
 * Robolectric tests that run a HomeNewsCenterView inside a bare Activity against a FeedServerStub.
 * Each test seeds channels and news on the server, builds the view with show(), then polls with
 * await until the pager, its fragments and their list adapters reach the expected state. The
 * helpers fragment, list and titles reach through the pager's NewsPagerAdapter fragments to each
 * NewsFeedAdapter's items. Before each test the application initializer runs and a fresh server
 * starts. After each test any held latch is released before the server stops.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.browser.newscenter.R;
import com.selvivo.browser.app.SuperBrowserApplication;
import com.selvivo.browser.main.SuperBrowserActivity;
import com.velsania.incubator.FeedServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * The home page's news centre, hosted in an activity of its own (the home page joins it): the
 * feed's channels as pages, each channel's news list from the feed server stand-in at the address
 * the app ships (assets/content_config.prop), with no proxy set.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeNewsCenterViewTest {
    private FeedServerStub server;
    private Activity activity;
    private HomeNewsCenterView view;

    @Before
    public void setUp() throws Exception {
        // The cast requires Robolectric's application to be a SuperBrowserApplication. The
        // initializer's onResult runs with the package name as both arguments before any server or
        // view exists.
        Application app = RuntimeEnvironment.getApplication();
        ((SuperBrowserApplication) app).getInitializer().onResult(app.getPackageName(), app.getPackageName());
        server = new FeedServerStub();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Only the cached-list test sets hold, a latch that keeps the feed's answers back.
        // Counting it down here lets a request still waiting on it end before the server is
        // stopped.
        if (server.hold != null) {
            server.hold.countDown();
        }
        server.stop();
    }

    @Test
    public void channelsArePagesListingTheirItemsInOrderWithMoreAtTheEndAndATapOpensTheLink() throws Exception {
        server.cate(1, "Top").cate(2, "Sport");
        // Channel 1 gets twelve items, but the first load is expected to bring only ten. That
        // leaves two for the next page asked for by the scroll below.
        for (int i = 1; i <= 12; i++) {
            server.news(1, i, "Top " + i, "http://top.example/" + i);
        }
        server.news(2, 21, "Goal", "http://sport.example/goal").news(2, 22, "Match", "http://sport.example/match");
        show();
        final ViewPager pager = (ViewPager) view.findViewById(R.id.news_center_pager);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is null until the channels arrive, and titles(0) stays empty until
                // the first fragment has a view. The condition is therefore only met once both are
                // in place.
                return pager.getAdapter() != null && titles(0).size() == 10;
            }
        });
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Sport", pager.getAdapter().getPageTitle(1));
        assertEquals("Top 1", titles(0).get(0));
        assertEquals("Top 10", titles(0).get(9));

        // Scrolled to its end, the list asks for the next page and adds it.
        list(0).scrollBy(0, 100000);
        // A 100000-pixel scroll is far past the ten rows, so the list is at its end. The next page
        // of two is expected to be added behind the first ten.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return titles(0).size() == 12;
            }
        });
        assertEquals("Top 12", titles(0).get(11));

        // Titles of page 1 stay empty until its fragment has a view and the Sport channel's news
        // has arrived.
        pager.setCurrentItem(1);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return titles(1).size() == 2;
            }
        });
        assertEquals("[Goal, Match]", titles(1).toString());

        // Adapter position 1 is the second Sport row, "Match". Clicking it is expected to start
        // SuperBrowserActivity with that row's link as the intent's data.
        RecyclerView.ViewHolder row = list(1).findViewHolderForAdapterPosition(1);
        assertEquals("Match", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        row.itemView.performClick();
        Intent open = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SuperBrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://sport.example/match", open.getDataString());
    }

    @Test
    public void aServerErrorOrAnEmptyChannelShowsTheEmptyState() throws Exception {
        // With failing set, the channel request gets an error, so there are no pages and the
        // centre-wide empty view is expected to show.
        server.failing = true;
        show();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return view.findViewById(R.id.news_center_empty).getVisibility() == View.VISIBLE;
            }
        });

        // A second show() builds a new view against a server that now answers. One channel with no
        // news gives a page whose own empty view shows, while the centre-wide one is gone.
        server.failing = false;
        server.cate(5, "Quiet");
        show();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return fragment(0) != null && fragment(0).getView() != null
                        && fragment(0).getView().findViewById(R.id.news_list_empty).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, view.findViewById(R.id.news_center_empty).getVisibility());
    }

    @Test
    public void theCachedListShowsBeforeTheFeedAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The cache is written before the view exists: a channel-form entry under number 1 and a
        // news-form entry for channel 7 under number 2, both for "news_center".
        NewsCacheManager.writeCache(app, "[{\"id\":7,\"text\":\"World\"}]", "news_center", 1);
        NewsCacheManager.writeCache(app, "[{\"type\":1,\"show\":12,\"id\":70,\"title\":\"Yesterday\",\"ourl\":\"http://w.example/y\"}]", "news_center", 2);
        server.cate(7, "World").news(7, 71, "Today", "http://w.example/t");
        // Holding the server's answers means only the cache can fill the list until the latch is
        // counted down.
        server.hold = new CountDownLatch(1);
        show();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return fragment(0) != null && fragment(0).getView() != null && titles(0).size() == 1;
            }
        });
        assertEquals("[Yesterday]", titles(0).toString());

        // Once released, the live answer is expected to replace the cached row, not join it. The
        // list becomes [Today], not [Yesterday, Today].
        server.hold.countDown();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return titles(0).toString().equals("[Today]");
            }
        });
    }

    /**
     * Each call replaces the activity's content with a new view. The next await then sees only
     * that view's state.
     */
    private void show() {
        view = new HomeNewsCenterView(activity);
        activity.setContentView(view);
    }

    private NewsListFragment fragment(int position) {
        ViewPager pager = (ViewPager) view.findViewById(R.id.news_center_pager);
        // This returns null while the pager has no adapter; fragments are indexed by page
        // position.
        return pager.getAdapter() == null ? null : ((NewsPagerAdapter) pager.getAdapter()).fragments.get(position);
    }

    private RecyclerView list(int position) {
        // This throws if the fragment or its view is missing, so callers check both first, as
        // titles does.
        return (RecyclerView) fragment(position).getView().findViewById(R.id.news_list);
    }

    private List<String> titles(int position) {
        List<String> titles = new ArrayList<String>();
        NewsListFragment fragment = fragment(position);
        if (fragment == null || fragment.getView() == null) {
            return titles;
        }
        NewsFeedAdapter adapter = (NewsFeedAdapter) list(position).getAdapter();
        // Items with no bean are left out, so only rows that carry a news bean count as titles.
        for (FeedItem item : adapter.items) {
            if (item.bean != null) {
                titles.add(item.bean.getTitle());
            }
        }
        return titles;
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // This runs up to 250 rounds of 20 ms, about five seconds. Each round runs the main
        // looper's pending tasks so that background results reach the views. A last idle and check
        // after the loop turns a timeout into the assertion "not reached".
        for (int i = 0; i < 250 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("not reached", done.call());
    }
}
