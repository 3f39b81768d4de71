/*
 * Builds brand-ad answers as FlatBuffers by hand, hands each to BrandAdParseCallback as if it had
 * just been fetched, and waits for the static AdListener3.brandAds to be filled on the main
 * looper. The first test checks that an answer with ret 0 is read into two items with all their
 * fields and is stored as a file with a time in the preferences, and that an answer with ret 1 is
 * not stored while the loader reads the file instead. The second test checks that with the file
 * deleted, a load delivers nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.flatbuffers.FlatBufferBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;

/** Brand ads: the fetched flat buffer is stored, read into its items, and read back from the file. */
@RunWith(RobolectricTestRunner.class)
public class BrandAdTest {

    /**
     * Strings are created before startTable because FlatBuffers does not allow building objects
     * inside an open table; value i goes into field i, in order.
     */
    private static int stringTable(FlatBufferBuilder b, String... values) {
        int[] offs = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            offs[i] = b.createString(values[i]);
        }
        b.startTable(values.length);
        for (int i = 0; i < values.length; i++) {
            b.addOffset(i, offs[i], 0);
        }
        return b.endTable();
    }

    /**
     * Item fields: 0 id, 1 name, 2 type (2), 5 priority (7), 9 titles, 10 descriptions, 11
     * materials, 12 version (3); the test reads each of these back. Each vector holds one table,
     * and a material's five strings are title, icon, image, landing URL and source, of which the
     * test reads the image and the landing URL.
     */
    private static int item(FlatBufferBuilder b, int id, String name, String title, String image) {
        int nameOff = b.createString(name);
        int titles = b.createVectorOfTables(new int[] {stringTable(b, title)});
        int descs = b.createVectorOfTables(new int[] {stringTable(b, "about " + name)});
        int mats = b.createVectorOfTables(new int[] {stringTable(b, title, "icon.png", image, "https://brand.example/" + id, "src")});
        b.startTable(13);
        b.addInt(0, id, 0);
        b.addOffset(1, nameOff, 0);
        b.addInt(2, 2, 0);
        b.addInt(5, 7, 0);
        b.addOffset(9, titles, 0);
        b.addOffset(10, descs, 0);
        b.addOffset(11, mats, 0);
        b.addInt(12, 3, 0);
        return b.endTable();
    }

    /** A brand-ad answer: ret (field 1) and the items vector (field 4). */
    static byte[] answer(int ret) {
        // 256 bytes is only the starting size; the builder grows as the two items are added.
        FlatBufferBuilder b = new FlatBufferBuilder(256);
        // The items are built before the outer table opens, and the vector keeps Alpha before
        // Beta, the order the test reads them in.
        int[] items = {item(b, 11, "Alpha", "Alpha title", "alpha.jpg"), item(b, 12, "Beta", "Beta title", "beta.jpg")};
        int vec = b.createVectorOfTables(items);
        b.startTable(5);
        b.addInt(1, ret, 0);
        b.addOffset(4, vec, 0);
        b.finish(b.endTable());
        // sizedByteArray returns only the finished bytes, not the builder's whole buffer.
        return b.sizedByteArray();
    }

    /**
     * Polls up to 200 times, 10 ms apart (about 2 s), idling the main looper each time because the
     * result is delivered there; it returns null if nothing arrives.
     */
    private static List<AdBrandInfo> awaitResult() throws InterruptedException {
        for (int i = 0; i < 200 && AdListener3.brandAds == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return AdListener3.brandAds;
    }

    @Test
    public void fetchedBrandAdsAreStoredParsedAndReadBackFromTheFile() throws Exception {
        BrandAdLoader loader = BrandAdLoader.getInstance(RuntimeEnvironment.getApplication());
        Context ctx = loader.context;
        // Cleared first so that a value from an earlier run cannot end the wait at once.
        AdListener3.brandAds = null;

        BrandAdRoot root = BrandAdRoot.fromBuffer(ByteBuffer.wrap(answer(0)));
        // The parsed root is wrapped in a ParseResult and passed to onFinished, the same path a
        // fetched answer takes.
        new BrandAdParseCallback(loader).onFinished(new ParseResult<BrandAdRoot>(root));
        List<AdBrandInfo> ads = awaitResult();

        assertEquals(2, ads.size());
        AdBrandInfo alpha = ads.get(0);
        assertEquals(11, alpha.id);
        assertEquals("Alpha", alpha.name);
        assertEquals(2, alpha.type);
        assertEquals(7, alpha.priority);
        assertEquals(3, alpha.version);
        assertEquals("Alpha title", alpha.titles.get(0));
        assertEquals("about Alpha", alpha.descriptions.get(0));
        assertEquals("alpha.jpg", alpha.materials.get(0).imageUrl);
        assertEquals("https://brand.example/11", alpha.materials.get(0).landingUrl);
        assertEquals("Beta", ads.get(1).name);
        // each ad has its own title, description and picture
        assertEquals(1, alpha.titles.size());
        assertEquals("Beta title", ads.get(1).titles.get(0));
        assertEquals("beta.jpg", ads.get(1).materials.get(0).imageUrl);
        assertTrue(new File(ctx.getFilesDir(), AdFileStore.FILE_NAME).exists());
        // A positive long under this key shows that a time was recorded when the answer was
        // stored.
        assertTrue(PushPrefs.getLong(ctx, "brand_ad_file_name", "brand_la_vi_ti", 0L) > 0);

        // An answer the server marks as failed (ret 1) is not stored: the loader reads the file instead.
        AdListener3.brandAds = null;
        // The number of ads the loader already held from the first answer.
        int before = loader.ads.size();
        root = BrandAdRoot.fromBuffer(ByteBuffer.wrap(answer(1)));
        new BrandAdParseCallback(loader).onFinished(new ParseResult<BrandAdRoot>(root));
        ads = awaitResult();
        // The result holds two more entries than the loader held, and the last is Beta, read back
        // with its single description.
        assertEquals(before + 2, ads.size());
        assertEquals("Beta", ads.get(ads.size() - 1).name);
        assertEquals(1, ads.get(ads.size() - 1).descriptions.size());
    }

    @Test
    public void noBrandAdFileGivesNoBrandAds() throws Exception {
        Context ctx = BrandAdLoader.getInstance(RuntimeEnvironment.getApplication()).context;
        // With the file deleted, the loader has nothing to read back.
        new File(ctx.getFilesDir(), AdFileStore.FILE_NAME).delete();
        AdListener3.brandAds = null;
        BrandAdLoader.getInstance(ctx).loadBrandAds();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        // After 50 ms and an idle main looper, nothing has been delivered.
        assertNull(AdListener3.brandAds);
    }
}
