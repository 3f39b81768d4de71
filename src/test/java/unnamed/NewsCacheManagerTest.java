/*
 * Robolectric tests of NewsCacheManager against a FeedServerStub. Each test seeds the server,
 * calls loadChannels, loadNews or loadCachedNews with one shared Recorder, then await polls the
 * main looper until a callback sets answered. The Recorder keeps the values of the last callback.
 * await clears answered, so several calls in one test can each be waited on. The server's request
 * log and its failing flag let tests check the request body and the fall-back to the cache.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.selvivo.browser.app.SuperBrowserApplication;
import com.velsania.incubator.FeedServerStub;
import com.velsania.incubator.news.requests.bean.Catesbean;
import com.velsania.incubator.news.requests.bean.ListBean;
import com.velsania.incubator.news.requests.bean.NewsListBaseBean;
import com.velsania.incubator.news.requests.bean.NewsVideoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed's channels and news lists, loaded by NewsCacheManager through CoreRequest from the
 * feed server stand-in, and its caches.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsCacheManagerTest {
    private FeedServerStub server;
    private NewsCacheManager manager;
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What the app runs in its process once the policy is accepted; it sets up the feed.
        ((SuperBrowserApplication) app).getInitializer().onResult(app.getPackageName(), app.getPackageName());
        server = new FeedServerStub();
        // The manager is given the main looper, which await idles so that callbacks posted there
        // can run.
        manager = new NewsCacheManager(app, Looper.getMainLooper());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void channelsComeFromTheFeedAndFromTheCacheWhenItFails() throws Exception {
        server.cate(1, "Top").cate(2, "Sport");
        manager.loadChannels(recorder, new NewsRequestParams("news_center"));
        await();
        // The channels' toString gives the id followed by the name, hence "1Top". The first load
        // comes from the feed, so cached is false.
        assertEquals("[1Top, 2Sport]", recorder.channels.toString());
        assertEquals(Boolean.FALSE, recorder.cached);
        // The server keeps each request body as JSON in order; index 0 is this channel request.
        assertEquals("1", server.requests.get(0).getJSONObject("appInfo").optString("module"));
        // the device's network goes with every request
        assertEquals(ConnectivityManager.TYPE_MOBILE, server.requests.get(0).getJSONObject("network").getInt("netType"));

        // With the server failing, the same two channels are still expected, now from the cache
        // written by the first load, with cached set to true.
        server.failing = true;
        // Clearing the list keeps the assertion below from passing on the first call's result.
        recorder.channels = null;
        manager.loadChannels(recorder, new NewsRequestParams("news_center"));
        await();
        assertEquals("[1Top, 2Sport]", recorder.channels.toString());
        assertEquals(Boolean.TRUE, recorder.cached);
    }

    @Test
    public void newsListComesPageByPageAndTheFirstPageIsCached() throws Exception {
        server.news(3, 31, "First", "http://a.example/1").news(3, 32, "Second", "http://a.example/2")
                .news(3, 33, "Third", "http://a.example/3");
        NewsRequestParams request = new NewsListRequestParams("news_center");
        request.cateId = 3;
        // A limit of 2 against three items makes page 0 give First and Second and page 1 give
        // Third.
        request.setLimit(2);
        request.refresh = true;
        manager.loadNews(recorder, request);
        await();
        assertEquals("[First, Second]", recorder.titles());
        assertEquals(0, recorder.code);

        // This is a second page without refresh. Per the test's name, only the refreshed first
        // page is written to the cache.
        request.page = 1;
        request.refresh = false;
        recorder.news = null;
        manager.loadNews(recorder, request);
        await();
        assertEquals("[Third]", recorder.titles());

        // The refreshed first page was written to the cache, which answers with code 1.
        recorder.news = null;
        // The cache answers through onNews like the feed, told apart only by code 1 instead of 0.
        manager.loadCachedNews(recorder, request);
        await();
        assertEquals("[First, Second]", recorder.titles());
        assertEquals(1, recorder.code);
    }

    @Test
    public void anEmptyListOrAServerErrorEndsInOnError() throws Exception {
        NewsRequestParams request = new NewsListRequestParams("news_center");
        // No news is seeded for channel 9, so the server's empty list is expected to end in
        // onError with a message naming "newslist".
        request.cateId = 9;
        manager.loadNews(recorder, request);
        await();
        assertTrue(recorder.error, recorder.error.contains("newslist"));

        // A server error is also expected to reach error. That field is set by onError and by
        // onWarning alike.
        server.failing = true;
        recorder.error = null;
        manager.loadNews(recorder, request);
        await();
        assertTrue(recorder.error != null);
    }

    private void await() throws InterruptedException {
        // This runs up to 250 rounds of 20 ms, idling the main looper each time, then fails with
        // "no answer".
        for (int i = 0; i < 250 && !recorder.answered; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("no answer", recorder.answered);
        // Clearing the flag lets the next call in the same test be waited on separately.
        recorder.answered = false;
    }

    static final class Recorder implements NewsCacheManager.NewsCallback {
        /**
         * It is volatile so the polling loop sees a write made on any thread.
         */
        volatile boolean answered;
        List<Catesbean> channels;
        Boolean cached;
        List<NewsListBaseBean> news;
        /**
         * -1 means onNews has not been called yet.
         */
        int code = -1;
        String error;

        String titles() {
            List<String> titles = new ArrayList<String>();
            // Every item is cast to ListBean, and news must not be null here.
            for (NewsListBaseBean bean : news) {
                titles.add(((ListBean) bean).getTitle());
            }
            return titles.toString();
        }

        @Override
        public void onChannels(List<Catesbean> channelList, boolean isCached) {
            channels = channelList;
            cached = isCached;
            answered = true;
        }

        @Override
        public void onNews(List<NewsListBaseBean> newsList, List<NewsListBaseBean> topList, int offset, int code) {
            news = newsList;
            this.code = code;
            answered = true;
        }

        @Override
        public void onVideos(List<NewsVideoBean> videos, int offset, int code) {
            answered = true;
        }

        @Override
        public void onError(String error) {
            this.error = error;
            answered = true;
        }

        /**
         * Warnings are stored in error too, so tests cannot tell them apart from errors.
         */
        @Override
        public void onWarning(String warning) {
            error = warning;
            answered = true;
        }
    }
}
