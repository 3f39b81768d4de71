/*
 * Serves pictures from a local HTTP server, seeds two picture themes that point at it and opens
 * the main screen on a page from the same server. The one test works through the theme screen in
 * order. It applies a colour theme, turns night mode on and off, tries a picture whose download
 * fails and one that succeeds, and returns to the default. At each step it checks the status bar,
 * the bars' backgrounds and assertReadable. behind composites a view's ancestor backgrounds, drawn
 * samples the middle pixel of a real render, and assertReadable compares the two with ColorUtils
 * contrast.
 */
package com.selvivo.browser.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivo.browser.Consent;
import com.selvivo.browser.R;
import com.selvivo.browser.main.SuperBrowserActivity;
import com.selvivo.browser.theme.db.SuperThemeProvider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ThemeHelper;
import unnamed.ThemePrefs;

/** The theme screen lists the shipped themes (assets/theme_config.json) and the picture themes; an applied one is kept and the main screen and its bars take it, night mode over it, readably in each. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the app\'s singletons and settings start fresh, as in a new process
@org.robolectric.annotation.Config(instrumentedPackages = "com.selvivo.browser.theme")
// drawn as on a device, so that the count's box and the more icon are checked as they show
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ThemesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** /good.png answers with a picture; /gone.png with 404. */
    private static HttpServer pictureServer() throws Exception {
        // An 8 by 8 PNG is encoded once and sent as the body of every successful answer.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        final byte[] body = png.toByteArray();
        // Port 0 on the loopback address lets the system pick a free port, which the test reads
        // back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // Only /gone.png fails; every other path, /page.html included, gets the picture.
                boolean gone = exchange.getRequestURI().getPath().equals("/gone.png");
                // A length of -1 sends the 404 with no body; for a 200 the exact body length is
                // declared.
                exchange.sendResponseHeaders(gone ? 404 : 200, gone ? -1 : body.length);
                if (!gone) {
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    /**
     * Checks up to 250 times at 20 ms, idling the main looper each time. It asserts the condition
     * at the end, so a timeout of about five seconds fails here.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * The view's background must be a ColorDrawable, or the cast fails.
     */
    private static int background(Activity activity, int id) {
        return ((android.graphics.drawable.ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    /** The colour a view shows behind it: its parents' backgrounds laid over each other until one is opaque; a gradient at its middle, where the strip's views sit. */
    private static int behind(View view) {
        // Starts transparent and, going up from the parent, lays each background under the colour
        // so far until the result is opaque. Worked example: a 50% black parent over an opaque
        // white one composites to 0xFF7F7F7F. The method relies on some ancestor having an opaque
        // background. The opaque result is what calculateContrast needs as its background.
        int color = Color.TRANSPARENT;
        for (View v = (View) view.getParent(); Color.alpha(color) < 255; v = (View) v.getParent()) {
            android.graphics.drawable.Drawable bg = v.getBackground();
            // Drawables of other kinds count as transparent, so the walk goes on past them.
            int under = bg instanceof android.graphics.drawable.ColorDrawable ? ((android.graphics.drawable.ColorDrawable) bg).getColor()
                    : bg instanceof GradientDrawable ? (((GradientDrawable) bg).getColors() != null
                    ? ColorUtils.blendARGB(((GradientDrawable) bg).getColors()[0], ((GradientDrawable) bg).getColors()[1], 0.5f)
                    : ((GradientDrawable) bg).getColor().getDefaultColor()) : Color.TRANSPARENT;
            color = ColorUtils.compositeColors(color, under);
        }
        return color;
    }

    /** The colour drawn at the middle of a view (or only of the given drawable), over what is behind the view. */
    private static int drawn(View view, android.graphics.drawable.Drawable drawable) {
        // The view must already be laid out, because a bitmap cannot have a zero width or height.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        if (drawable == null) {
            view.draw(new android.graphics.Canvas(bitmap));
        } else {
            // Only the given drawable is drawn, stretched to the view's size, so the count's box
            // is sampled without its text.
            drawable.setBounds(0, 0, view.getWidth(), view.getHeight());
            drawable.draw(new android.graphics.Canvas(bitmap));
        }
        // The sampled pixel may be translucent, so it is laid over behind to give an opaque
        // colour.
        return ColorUtils.compositeColors(bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2), behind(view));
    }

    /** The address, the tab count (over its own box), the menu icon and the page's more icon stand out at least 3:1 from what is behind them. */
    private static void assertReadable(Activity main) {
        TextView address = (TextView) main.findViewById(R.id.address_input);
        TextView count = (TextView) main.findViewById(R.id.main_a_tab_count);
        ImageView menu = (ImageView) main.findViewById(R.id.main_a_menu_button);
        View more = main.findViewById(R.id.more_icon);
        // Checks four things: the address text against its parents' backgrounds, the count's text
        // against its own box over them, the more icon by its drawn pixel, and the menu icon by
        // its tint filter's colour, which must be a PorterDuffColorFilter.
        assertTrue(ColorUtils.calculateContrast(address.getCurrentTextColor(), behind(address)) >= 3);
        assertTrue(ColorUtils.calculateContrast(count.getCurrentTextColor(), drawn(count, count.getBackground())) >= 3);
        assertTrue(ColorUtils.calculateContrast(drawn(more, null), behind(more)) >= 3);
        assertTrue(ColorUtils.calculateContrast(((PorterDuffColorFilter) menu.getColorFilter()).getColor(), behind(menu)) >= 3);
    }

    /**
     * Matches on pictureUrl, calling equals on the argument, so items without a picture URL are
     * skipped. Returns -1 if nothing matches.
     */
    private static int indexOf(List<ThemeBaseInfo> items, String pictureUrl) {
        for (int i = 0; i < items.size(); i++) {
            if (pictureUrl.equals(items.get(i).pictureUrl)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void appliedThemeIsKeptAndRecoloursTheMainScreensBarsReadablyAndAFailedPictureKeepsIt() throws Exception {
        Consent.agree();
        HttpServer server = pictureServer();
        String base = "http://localhost:" + server.getAddress().getPort();
        // Two picture themes of type 2, both marked new, one for each server path.
        for (String name : new String[] {"good", "gone"}) {
            ContentValues row = new ContentValues();
            row.put("original_url", base + "/" + name + ".png");
            row.put("type", 2);
            row.put("title", name);
            row.put("is_new_theme", 1);
            app.getContentResolver().insert(SuperThemeProvider.CONTENT_URI, row);
        }
        // The flag is committed before the main screen is built.
        ThemePrefs.getPreferences(app).edit().putBoolean("local_default_image_init_success", true).commit();

        // a fresh install's picture theme, with a page open
        final Activity main = Robolectric.buildActivity(SuperBrowserActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(base + "/page.html"))).setup().get();
        assertReadable(main);
        ThemeSettingsActivity screen = Robolectric.buildActivity(ThemeSettingsActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) screen.findViewById(R.id.theme_recycler_view);
        // The adapter is set once the themes have loaded, so the items are read only after it
        // exists.
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null;
            }
        });
        final List<ThemeBaseInfo> items = screen.adapter.items;
        // Row 0 is the section title and row 1 the default theme, so the shipped colour themes
        // begin at row 2.
        assertTrue(items.get(0).isFullScreenThemeTitle);
        assertTrue(items.get(1).isDefault);
        assertEquals(Color.parseColor("#FF3366CC"), items.get(2).startColor);
        assertEquals(Color.parseColor("#FFCC3333"), items.get(3).startColor);

        // Clicking the item's theme view applies the theme, and idling lets the main screen take
        // the change.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.theme_item_themes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.parseColor("#FF3366CC"), main.getWindow().getStatusBarColor());
        // the address bar takes the full-screen theme's colour, the home search bar lets it show through
        assertEquals(Color.parseColor("#FF3366CC"), background(main, R.id.main_a_address_bar));
        assertEquals(Color.TRANSPARENT, background(main, R.id.main_a_home_search_bar));
        assertReadable(main);
        // The night item is called twice, turning night mode on for the checks in between and off
        // again before the picture steps.
        com.selvivo.browser.main.MainScreenTest.menuItem(main, R.id.option_menu_night);
        assertReadable(main);
        assertEquals(0xFF12171A, background(main, R.id.main_a_address_bar));
        assertEquals(0xFF12171A, background(main, R.id.main_a_home_search_bar));
        com.selvivo.browser.main.MainScreenTest.menuItem(main, R.id.option_menu_night);

        // a picture whose download fails leaves the theme as it is
        final int gone = indexOf(items, base + "/gone.png");
        // Calls the adapter's listener directly with the row index. Waiting on isLoadingTheme
        // covers the failed download.
        screen.adapter.clickListener.onItemClick(gone);
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return !items.get(gone).isLoadingTheme;
            }
        });
        // After the 404, both the helper's theme and the status bar still hold the colour theme.
        assertEquals(Color.parseColor("#FF3366CC"), ThemeHelper.getInstance(app).theme.startColor);
        assertEquals(Color.parseColor("#FF3366CC"), main.getWindow().getStatusBarColor());

        final int good = indexOf(items, base + "/good.png");
        // A status bar colour of 0 is the sign that the picture theme has taken over.
        screen.adapter.clickListener.onItemClick(good);
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return main.getWindow().getStatusBarColor() == 0;
            }
        });
        // The server is stopped with no delay once the picture is in, and the row's is_new_theme
        // is then expected to be cleared to 0.
        server.stop(0);
        try (Cursor kept = app.getContentResolver().query(SuperThemeProvider.CONTENT_URI,
                new String[] {"is_new_theme"}, "original_url = ?", new String[] {base + "/good.png"}, null)) {
            assertTrue(kept.moveToFirst());
            assertEquals(0, kept.getInt(0));
        }
        assertEquals(base + "/good.png", ThemeHelper.getInstance(app).theme.pictureUrl);
        // back to the default theme
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.theme_item_themes).performClick();
        // Row 1 is the default theme, and readability is checked once more after it is applied.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ThemeHelper.getInstance(app).theme.isDefault);
        assertReadable(main);
    }
}
