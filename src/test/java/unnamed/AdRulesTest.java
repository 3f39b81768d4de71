/*
 * Checks two sets of ad rules. The first test drives AdLoader2 with a Slot whose interval is 60 s
 * and whose last request time the test sets: a load inside the interval fails at once without
 * storing a time, a load past it stores a time, reports a start and then a failure after the main
 * looper runs, and a slot built with the flag false gets no callback at all. The second test
 * clears three singletons, writes a site list and a banner zip into the files folder, and checks
 * URL matching, unzipping, random banner choice and a download that finds no URL.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The app's own ad rules: the slot's request interval, and the adult-site list and banner files. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    /**
     * The interval is fixed at 60000 ms and last is set by the test; set stays 0 until the loader
     * writes the time of a request.
     */
    static final class Slot implements AdRequestCallback {
        long last;
        long set;

        @Override
        public long getAdRequestInterval() {
            return 60000L;
        }

        @Override
        public long getLastRequestAdTime() {
            return last;
        }

        @Override
        public void setCurrentRequestAdTime(long time) {
            set = time;
        }
    }

    @Test
    public void aSlotInsideItsIntervalIsHeldAndOneOutsideRequestsAndGetsNoFill() {
        final List<String> heard = new ArrayList<String>();
        AdLoader2.AdLoadListener listener = new AdLoader2.AdLoadListener() {
            @Override
            public void onAdStarted() {
                heard.add("started");
            }

            @Override
            public void onAdFailed() {
                heard.add("failed");
            }
        };
        AdLoader2 loader = new AdLoader2(RuntimeEnvironment.getApplication());
        Slot slot = new Slot();
        loader.requestCallback = slot;
        AdLoader2.AdLoaderBuilder builder = new AdLoader2.AdLoaderBuilder("WeBro-Address-Input-0006", true, "an:x");

        // One second ago is well inside the 60 s interval, so this load is held back.
        slot.last = System.currentTimeMillis() - 1000L;
        loader.load(builder, false, listener);
        assertEquals("[failed]", heard.toString());
        assertEquals(0L, slot.set);

        heard.clear();
        // 61 s ago is one second past the interval, so this load goes ahead.
        slot.last = System.currentTimeMillis() - 61000L;
        loader.load(builder, false, listener);
        assertTrue(slot.set > 0);
        assertEquals("[started]", heard.toString());
        // The failure is only heard after the main looper runs, so it is posted rather than called
        // during load().
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[started, failed]", heard.toString());

        // a disabled slot does not load at all
        heard.clear();
        loader.load(new AdLoader2.AdLoaderBuilder("WeBro-Address-Input-0006", false, "an:x"), false, listener);
        assertTrue(heard.isEmpty());
    }

    /**
     * Sets the class's static "instance" field to null, so these classes don't carry objects from
     * another test and read the files this test writes.
     */
    private static void reset(Class<?> c) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void adultSitesAreFoundByTheListAndBannersComeFromTheUnzippedFolder() throws Exception {
        reset(AdultWebsiteList.class);
        reset(AdultBannerManager.class);
        reset(AdultBannerConfig.class);
        Context ctx = RuntimeEnvironment.getApplication();
        FileOutputStream out = new FileOutputStream(new File(ctx.getFilesDir(), "adult_websites.prop"));
        out.write("# blocked\nadult-one.example\n\nadult-two.example\n".getBytes("UTF-8"));
        out.close();
        AdultBannerManager manager = AdultBannerManager.getInstance(ctx);
        assertTrue(manager.containsAdultWebsite("https://www.adult-two.example/page"));
        assertFalse(manager.containsAdultWebsite("https://news.example/adult"));
        // A null URL is answered false rather than throwing.
        assertFalse(manager.containsAdultWebsite(null));

        assertFalse(manager.hasBanner());
        assertNull(manager.getRandomBannerPath());
        File zip = new File(ctx.getFilesDir(), "adt_banner.zip");
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
        // The third entry's "../" would put it outside the target folder if it were written as
        // named.
        for (String name : new String[] {"b1.png", "b2.png", "../escape.png"}) {
            zos.putNextEntry(new ZipEntry(name));
            zos.write(new byte[] {1, 2, 3});
            zos.closeEntry();
        }
        zos.close();
        String dir = ctx.getFilesDir() + File.separator + "adt_banner";
        AdultBannerManager.unzip(zip.getPath(), dir);
        assertTrue(manager.hasBanner());
        // Only the two banners land in the folder, and nothing is written one level up.
        assertEquals(2, new File(dir).list().length);
        assertFalse(new File(ctx.getFilesDir(), "escape.png").exists());
        String path = manager.getRandomBannerPath();
        assertTrue(path, path.endsWith("b1.png") || path.endsWith("b2.png"));

        // no banner url configured: the download fails at once and the old banner folder is gone
        new AdultBannerManager.BannerDownloadTask(manager).run();
        assertFalse(manager.hasBanner());
    }
}
