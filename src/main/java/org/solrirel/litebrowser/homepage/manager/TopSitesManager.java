package org.solrirel.litebrowser.homepage.manager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.solrirel.litebrowser.bookmark.BookmarkItem;
import org.solrirel.litebrowser.bookmark.MostVisitListener;
import org.solrirel.searchprotocol.lib.HWInfo;

import unnamed.DownloadFileHelper;
import unnamed.HotWordManager;
import unnamed.TopSiteItem;

/**
 * Reads the old home page's data: the most visited sites from the browser's history
 * (BrowserProvider) and the popular searches. Its view's handler gets them as messages: 4099 the
 * visits, 4097 the sites for the grid, 4098 the popular search words.
 */
public class TopSitesManager {
    /** Pages of the history with their touch icons, most visited first (at most 25). */
    static final Uri VISITS_URI = Uri.parse("content://com.su.per.speed.browser.provider.Browser/bookmark_and_touchicon_info");

    /** The most visited lists of the home pages that are alive. */
    private static final Set<MostVisitListener> mostVisitListeners =
            Collections.newSetFromMap(new WeakHashMap<MostVisitListener, Boolean>());

    private final Context context;
    private final Handler handler;

    public TopSitesManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public static synchronized void addMostVisitListener(MostVisitListener listener) {
        mostVisitListeners.add(listener);
    }

    public static synchronized void removeMostVisitListener(MostVisitListener listener) {
        mostVisitListeners.remove(listener);
    }

    /**
     * Reads the visited pages and the popular searches and hands them to the view's handler.
     */
    public void loadVisits() {
        ArrayList<BookmarkItem> visits = new ArrayList<BookmarkItem>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(VISITS_URI, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                BookmarkItem item = new BookmarkItem();
                item.url = cursor.getString(cursor.getColumnIndex("url"));
                item.title = cursor.getString(cursor.getColumnIndex("title"));
                item.visits = cursor.getInt(cursor.getColumnIndex("visite"));
                if (!TextUtils.isEmpty(item.url) && item.visits > 0
                        && cursor.getInt(cursor.getColumnIndex("folder")) == 0) {
                    visits.add(item);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        handler.sendMessage(handler.obtainMessage(4099, visits));

        List<String> words = new ArrayList<String>();
        if (DownloadFileHelper.getBoolean(context, "sp_key_show_popular_search", true)) {
            List<HWInfo> hotWords = HotWordManager.getInstance(context).getHotWords();
            if (hotWords != null) {
                for (HWInfo info : hotWords) {
                    if (!TextUtils.isEmpty(info.txt)) {
                        words.add(info.txt);
                    }
                }
            }
        }
        handler.sendMessage(handler.obtainMessage(4098, words));
    }

    /**
     * The visited pages were read: the grid shows the most visited sites (it keeps its presets
     * while there are none), the most visited lists show them unless switched off.
     */
    public void onVisitsChanged(ArrayList visits) {
        ArrayList<BookmarkItem> items = (ArrayList<BookmarkItem>) visits;
        if (items != null && !items.isEmpty()) {
            List<TopSiteItem> sites = new ArrayList<TopSiteItem>();
            for (BookmarkItem item : items) {
                TopSiteItem site = new TopSiteItem();
                site.title = item.title;
                site.url = item.url;
                sites.add(site);
            }
            handler.sendMessage(handler.obtainMessage(4097, sites));
        }
        boolean show = DownloadFileHelper.getBoolean(context, "sp_key_show_most_visit", true);
        List<MostVisitListener> listeners;
        synchronized (TopSitesManager.class) {
            listeners = new ArrayList<MostVisitListener>(mostVisitListeners);
        }
        for (MostVisitListener listener : listeners) {
            listener.onVisitsLoaded(show && items != null && !items.isEmpty() ? items : null);
        }
    }
}
