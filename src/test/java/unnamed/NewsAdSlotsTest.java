package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velsania.incubator.news.requests.bean.ListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The news list's ad slots: where they fall by the config, and that no fill adds no row. */
@RunWith(RobolectricTestRunner.class)
public class NewsAdSlotsTest {

    @Test
    public void slotsFollowTheConfiguredStartAndClampedIntervalAndNoFillAddsNoRow() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FileWriter writer = new FileWriter(new File(activity.getFilesDir(), "main_news_ad.prop"));
        // a gap under 5 counts as 5 (slots 6 rows apart); the 1-based position 4 is row 3
        writer.write("main.news.ad.between.ad=3\nmain.news.ad.default.position=4\n");
        writer.close();
        Field f = NewsAdPrefs.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);

        final RecyclerView list = new RecyclerView(activity);
        final LinearLayoutManager layout = new LinearLayoutManager(activity);
        list.setLayoutManager(layout);
        NewsFeedAdapter adapter = new NewsFeedAdapter(activity);
        adapter.items = new ArrayList<FeedItem>();
        for (int i = 0; i < 20; i++) {
            ListBean bean = new ListBean();
            bean.setShow(12);
            bean.setTitle("News " + i);
            adapter.items.add(new FeedItem(FeedItem.TYPE_LIST, bean));
        }
        list.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        final NewsAdInserter inserter = new NewsAdInserter(activity, list);
        final List<Integer> reached = new ArrayList<Integer>();
        inserter.adSlotListener = new AdSlotListener() {
            @Override
            public void onAdSlotReached() {
                reached.add(layout.findLastVisibleItemPosition() + 1);
                // as the news list does: ask the ad loader, which gets no fill
                AdLoader2.getInstance(activity).loadAd(NewsAdInserter.buildAdConfig(activity), new AdLoader2.AdListener2() {
                    public void onAdLoaded(TabPreview ad) {
                        inserter.pendingAd = ad;
                        inserter.insertAd();
                    }

                    public void onAdFailed() {
                    }

                    public void onAdDetached() {
                    }
                });
            }
        };
        for (int i = 0; i < 500 && layout.findLastVisibleItemPosition() < 19; i++) {
            list.scrollBy(0, 10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // row 3 is on the first screen; the slots after it are asked for as they come below it
        assertEquals("[9, 15]", reached.toString());
        assertEquals(20, adapter.getItemCount());
        assertNull(inserter.pendingAd);

        // an ad that does come goes below the screen, unless that row is past the list's end
        TabPreview ad = new TabPreview(60000L);
        inserter.pendingAd = ad;
        inserter.insertAd();
        assertSame(ad, inserter.pendingAd);
        list.scrollBy(0, -300);
        int below = layout.findLastVisibleItemPosition() + 1;
        inserter.insertAd();
        assertNull(inserter.pendingAd);
        assertEquals(FeedItem.TYPE_AD, adapter.items.get(below).type);
        assertSame(ad, adapter.items.get(below).tabPreview);
    }
}
