/*
 * Reads and writes the home page's top sites through the quick-links content provider. getSites
 * queries the live rows with a fixed column list and turns each into a Site; saveSite validates
 * the add screen's result, normalises the address and title, and updates an existing row or
 * inserts a new one. A single shared instance also owns a main-thread handler that starts a
 * suggestion load for a listener posted to it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Patterns;

import com.selvivo.browser.app.SuperBrowserApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's top sites: rows of BrowserProvider's t_h_r table that are not deleted, in
 * their position order. handler message 30 loads the add screen's suggestions for the listener it
 * carries.
 */
public final class TopSiteManager {
    /**
     * Created on first getInstance call and kept for the life of the process.
     */
    private static TopSiteManager instance;

    public static final class Site {
        public int id;
        public String key;
        public String title;
        public String url;
        public int bgColor;
        public int deepColor;
    }

    /**
     * Runs on the main looper; any message other than 30 with a listener object is ignored, and
     * each message builds a fresh loader.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 30 && msg.obj instanceof SiteSuggestionLoader.SuggestionListener) {
                new SiteSuggestionLoader(context()).load((SiteSuggestionLoader.SuggestionListener) msg.obj);
            }
        }
    };

    public static synchronized TopSiteManager getInstance() {
        if (instance == null) {
            instance = new TopSiteManager();
        }
        return instance;
    }

    /**
     * The application's context, so the manager holds no activity.
     */
    static Context context() {
        return SuperBrowserApplication.appContext;
    }

    public List<Site> getSites() {
        List<Site> sites = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Selection isDel = 0 keeps only live rows, ordered by pos and then by _id for equal
            // positions; the getInt and getString indexes below follow this projection order.
            cursor = context().getContentResolver().query(QuickLinkManager.QUICK_LINKS_URI,
                    new String[]{"_id", "key", "title", "url", "bgColor", "deepColor"},
                    "isDel = ?", new String[]{"0"}, "pos, _id");
            while (cursor != null && cursor.moveToNext()) {
                Site site = new Site();
                site.id = cursor.getInt(0);
                site.key = cursor.getString(1);
                site.title = cursor.getString(2);
                site.url = cursor.getString(3);
                site.bgColor = cursor.getInt(4);
                site.deepColor = cursor.getInt(5);
                sites.add(site);
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return sites;
    }

    /**
     * Saves what the add screen handed back: a new site, or the site its id names. Text that is
     * no web address is refused (false). Without a title the site is named after its host.
     */
    public boolean saveSite(Intent data) {
        String url = data == null ? null : data.getStringExtra("extra_data_top_site_url");
        // A missing extra, null data or text that is not a web address after trimming returns
        // false without touching the provider.
        if (url == null || !Patterns.WEB_URL.matcher(url.trim()).matches()) {
            return false;
        }
        url = url.trim();
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        String title = data.getStringExtra("extra_data_top_site_title");
        if (TextUtils.isEmpty(title)) {
            title = Uri.parse(url).getHost();
        }
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("title", title);
        // Colours are written only when the colour extra is present; an update without it leaves
        // the stored colours as they were.
        if (data.hasExtra("extra_data_top_site_color")) {
            values.put("bgColor", data.getIntExtra("extra_data_top_site_color", -1));
            values.put("deepColor", data.getIntExtra("extra_data_top_site_deep_color", 1));
        }
        int id = data.getIntExtra("extra_data_top_site_id", -1);
        // A positive id edits that row and reports true only when at least one row changed; -1
        // from a missing extra means a new site.
        if (id > 0) {
            return context().getContentResolver().update(QuickLinkManager.QUICK_LINKS_URI, values,
                    "_id = ?", new String[]{String.valueOf(id)}) > 0;
        }
        // A new row gets position -1, which orders it before rows with higher positions in
        // getSites, and is marked live.
        values.put("pos", -1);
        values.put("isDel", 0);
        return context().getContentResolver().insert(QuickLinkManager.QUICK_LINKS_URI, values) != null;
    }
}
