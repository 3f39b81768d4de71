/*
 * Tests the campaign ad path under Robolectric. setUp clears AdDao's static database field so each
 * test uses its own. The first test runs one load round for "news-1" that serves no ad and checks
 * that it ends in a single error with code 3, clears the secondary paging fields and resets the
 * stored offset to 0. The second feeds a LoadCallback an answer and checks the status filter, the
 * limit, the stored offset, the per-placement CampaignCache, expiry after a day and that repeats
 * are not recorded. The third saves campaigns through the loader's cache, reads them back from
 * AdDao by placement, updates one in place and checks that a new load clears them.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The campaign ads: a load round with the stand-in, the campaigns kept per placement, the ads table. */
@RunWith(RobolectricTestRunner.class)
public class CampaignAdsTest {

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // AdDao keeps the first database it is given: give it this test's
        Field f = AdDao.class.getDeclaredField("sad");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Package and click URL are built from the id, so every campaign is distinct; status decides
     * whether it is offered.
     */
    private static ReferItem campaign(String id, int status) {
        ReferItem item = new ReferItem();
        item.id = id;
        item.packageName = "com.example.app" + id;
        item.packageId = item.packageName;
        item.clickUrl = "https://ads.example/" + id;
        item.status = status;
        return item;
    }

    @Test
    public void aRoundWithNoFillEndsInOneServerErrorAndRestartsPaging() {
        // A nonzero offset is stored first, so the reset to 0 at the end can be seen.
        PrefsUtil.putInt(ctx, StrategyType.prefs, "offset_news-1", 4);
        AdLoader loader = new AdLoader(ctx, "news-1");
        final List<AdError2> errors = new ArrayList<AdError2>();
        loader.listener = new AdListener2() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<ReferItemBase> items) {
                // Any ad delivered fails the test.
                throw new AssertionError("no ad is served");
            }

            @Override
            public void onError(AdError2 error) {
                errors.add(error);
            }
        };
        // The round's outcome reaches the listener only after the main looper runs.
        loader.campaignLoader.loadAds(2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, errors.size());
        assertEquals(3, errors.get(0).code);
        assertFalse(loader.secondaryLoading);
        assertEquals(0, loader.secondaryIndex);
        assertEquals(0, PrefsUtil.getInt(ctx, StrategyType.prefs, "offset_news-1", -1));
    }

    @Test
    public void deliveredCampaignsAreKeptForTheirPlacementAndExpireAfterADay() {
        CampaignLoader loader = new CampaignLoader(ctx, "home-2");
        final List<ReferItemBase> delivered = new ArrayList<ReferItemBase>();
        loader.callback = new LoaderCallback() {
            public void onSuccess(List<ReferItemBase> items, boolean done) {
                delivered.addAll(items);
            }

            public void onStart() {
            }

            public void onError(AdError2 error, boolean done) {
                throw new AssertionError(error.toString());
            }

            public void onRequestSent() {
            }

            public void onRequestFinished() {
            }
        };
        CampaignLoader.LoadCallback answer = loader.new LoadCallback();
        // With limit 3, only the first three answered campaigns are considered: 101 and 103 pass,
        // 102 is dropped by its status, and 104 is past the limit, so two are delivered and the
        // stored offset becomes 2.
        answer.limit = 3;
        AdResponse response = new AdResponse();
        // a status 99 campaign is not offered; the fourth is past the limit
        response.items = Arrays.asList(campaign("101", 0), campaign("102", 99), campaign("103", 0), campaign("104", 0));
        answer.onSuccess(response);

        assertEquals(2, delivered.size());
        assertEquals(2, PrefsUtil.getInt(ctx, StrategyType.prefs, "offset_home-2", -1));
        CampaignCache cache = CampaignCache.getInstance(AppContext.get(ctx));
        // Campaigns are recorded per placement: "101" is found under "home-2" but not under
        // "other".
        assertTrue(cache.contains("101", "home-2"));
        assertFalse(cache.contains("102", "home-2"));
        assertFalse(cache.contains("101", "other"));

        // a campaign offered two days ago has expired: it is not sent again and open() drops it
        CampaignRecord old = new CampaignRecord();
        old.campaignId = "99";
        old.createdAt = System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L;
        cache.save(old, "home-2");
        // Only 101 and 103 come back, as numbers; the expired "99" is left out even before open()
        // runs.
        assertArrayEquals(new long[] {101, 103}, cache.getTimestamps("home-2"));
        cache.open();
        assertFalse(cache.contains("99", "home-2"));
        // A placement with nothing recorded gives null, not an empty array.
        assertNull(cache.getTimestamps("other"));

        // the same campaigns answered again are not recorded twice
        answer.onSuccess(response);
        assertArrayEquals(new long[] {101, 103}, cache.getTimestamps("home-2"));
    }

    @Test
    public void storedCampaignsAreReadBackForTheirPlacementAndUpdatedInPlace() {
        AdLoader loader = new AdLoader(ctx, "tab-3");
        ReferItem first = campaign("7", 0);
        first.adsId = 1;
        first.title = "First";
        first.star = 4.5;
        first.ifpc = true;
        ReferItem other = campaign("8", 0);
        other.adsId = 2;
        // A type 1 item saved with the two campaigns; the checks below show that the table returns
        // only one campaign for the placement.
        ReferItemBase nativeAd = new ReferItemBase();
        nativeAd.type = 1;
        loader.campaignCache.saveAll(Arrays.asList((ReferItemBase) first, other, nativeAd));

        assertEquals(1, loader.campaignCache.entries.get(1).size());
        AdDao dao = AdDao.getInstance(AppContext.get(ctx));
        List<AppCampaign> ads = dao.loadAds("tab-3", 0);
        assertEquals(1, ads.size());
        assertEquals("First", ads.get(0).title);
        // Compared with a delta of 0, so the stored rating must come back exactly.
        assertEquals(4.5, ads.get(0).star, 0);
        assertTrue(ads.get(0).ifpc);
        // A placement with no stored ads gives null.
        assertNull(dao.loadAds("other", 0));

        first.title = "Again";
        // Saving the same campaign again for the placement changes its stored title, and the first
        // row read back shows "Again".
        dao.saveAd(first, "tab-3");
        assertEquals("Again", dao.loadAds("tab-3", 0).get(0).title);
        // a new load for the placement starts without its stored ads
        loader.campaignLoader.loadAds(1);
        // The stored ads for "tab-3" are gone, so loadAds returns null.
        assertNull(dao.loadAds("tab-3", 0));
    }
}
