/*
 * Runs history writes, bookmark lookups and cache clearing on one HandlerThread, so every request
 * becomes a Message that dispatch handles in the order it was sent. recordOpen and recordVisit
 * queue http and https visits, and writeVisit then raises the visit count of a matching history
 * row or inserts a new row. postUrl looks up the bookmark state on the worker and posts the answer
 * to the main thread. While the context field is null, queued visits are dropped, lookups answer
 * false and no files are deleted.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;

/**
 * The browser's background worker: visits are written to the history (the bookmarks table of
 * BrowserProvider, bookmark = 0) on its own thread, so the UI thread never waits for the
 * database. Message 14 flushes what is queued before the tab state is saved.
 */
public final class MessageDispatcher {
    /**
     * History rows are the rows with bookmark = 0 and bookmarks are the rows with bookmark = 1,
     * both in this one table.
     */
    static final Uri BOOKMARKS_URI = Uri.parse("content://com.su.per.speed.browser.provider.Browser/bookmarks");
    /**
     * These are the message codes read by dispatch. Any code not listed falls to the default and
     * does nothing.
     */
    private static final int MSG_RECORD_VISIT = 1;
    private static final int MSG_CHECK_BOOKMARK = 2;
    private static final int MSG_CLEAR_CACHE = 3;
    private static final int MSG_FLUSH = 14;

    /**
     * Created lazily in the synchronized getInstance, so only one worker thread is ever started.
     */
    private static MessageDispatcher instance;

    /**
     * Callers set this field. dispatch reads it on the worker thread.
     */
    public Context context;
    public Handler handler;
    /**
     * Set by prepareClearCache and reset after each MSG_CLEAR_CACHE, so it affects only the next
     * clear.
     */
    private boolean clearPending;

    private MessageDispatcher() {
        // The thread must be started before getLooper is called. On a started thread, getLooper
        // waits until the looper exists.
        HandlerThread thread = new HandlerThread("browser-dispatcher");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Runs on the worker thread and never on the UI thread.
                dispatch(msg);
            }
        };
    }

    public static synchronized MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    /**
     * A URL opened from inside the app. Incognito visits leave no history.
     */
    public void recordOpen(String url, boolean incognito) {
        if (incognito || !isWebUrl(url)) {
            return;
        }
        // The message carries the pair {url, title}. A null title keeps the stored title on
        // update, and on insert the URL is used as the title.
        handler.obtainMessage(MSG_RECORD_VISIT, new String[]{url, null}).sendToTarget();
    }

    /**
     * A page a normal tab has finished loading.
     */
    public void recordVisit(String url, String title) {
        if (!isWebUrl(url)) {
            return;
        }
        handler.obtainMessage(MSG_RECORD_VISIT, new String[]{url, title}).sendToTarget();
    }

    /**
     * After the bookmark editor returns, the current page's bookmark state is read again and the
     * main view is told on the UI thread.
     */
    public void postUrl(final String url, final MainController controller) {
        // The controller travels with the URL because the answer must reach its eventListener.
        handler.obtainMessage(MSG_CHECK_BOOKMARK, new Object[]{url, controller}).sendToTarget();
    }

    /**
     * Marks that the WebView cache is about to be cleared, so clearCache also removes the files
     * the WebView keeps beside it.
     */
    public void prepareClearCache() {
        clearPending = true;
    }

    public void clearCache() {
        // Queued behind any pending visits, so writes sent earlier finish before the files are
        // deleted.
        handler.sendEmptyMessage(MSG_CLEAR_CACHE);
    }

    private void dispatch(Message msg) {
        switch (msg.what) {
            case MSG_RECORD_VISIT: {
                String[] args = (String[]) msg.obj;
                writeVisit(args[0], args[1]);
                break;
            }
            case MSG_CHECK_BOOKMARK: {
                Object[] args = (Object[]) msg.obj;
                final String url = (String) args[0];
                final MainController controller = (MainController) args[1];
                // The query runs here on the worker. Only the callback is posted, and
                // eventListener is checked when that callback runs.
                final boolean bookmarked = isBookmarked(url);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (controller.eventListener != null) {
                            controller.eventListener.onBookmarkChanged(url, bookmarked);
                        }
                    }
                });
                break;
            }
            case MSG_CLEAR_CACHE:
                if (context != null) {
                    deleteDir(context.getCacheDir());
                    if (!clearPending) {
                        // No WebView cleared its own cache: its cache folder goes too.
                        deleteDir(new File(context.getDir("webview", Context.MODE_PRIVATE), "Cache"));
                    }
                }
                // Reset even when context is null, so a mark never carries over to a later clear.
                clearPending = false;
                break;
            case MSG_FLUSH:
            default:
                // Everything queued before this message has been handled once it runs.
                break;
        }
    }

    /**
     * Only the first row with this URL and bookmark = 0 is updated. For example, a URL visited
     * twice ends as one row with visite 2. Any exception, such as a provider failure, is swallowed
     * so the worker thread keeps running.
     */
    private void writeVisit(String url, String title) {
        if (context == null) {
            return;
        }
        try {
            Cursor cursor = context.getContentResolver().query(BOOKMARKS_URI,
                    new String[]{"_id", "visite", "title"}, "url = ? AND bookmark = 0",
                    new String[]{url}, null);
            long now = System.currentTimeMillis();
            // moveToFirst is false for an empty cursor, which leads to the insert branch.
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                int visits = cursor.getInt(1);
                // The id and the count are read before the cursor is closed, and the cursor is
                // closed before the update.
                cursor.close();
                ContentValues values = new ContentValues();
                values.put("visite", visits + 1);
                values.put("date", now);
                if (!TextUtils.isEmpty(title)) {
                    values.put("title", title);
                }
                context.getContentResolver().update(BOOKMARKS_URI, values, "_id = ?",
                        new String[]{String.valueOf(id)});
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                ContentValues values = new ContentValues();
                values.put("url", url);
                // A null or empty title stores the URL as the title.
                values.put("title", TextUtils.isEmpty(title) ? url : title);
                values.put("created", now);
                values.put("date", now);
                values.put("bookmark", 0);
                values.put("visite", 1);
                context.getContentResolver().insert(BOOKMARKS_URI, values);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when a row with this URL has bookmark = 1. A null context, an empty URL or
     * a failing query all count as not bookmarked. The cursor is closed in finally on every path.
     */
    private boolean isBookmarked(String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(BOOKMARKS_URI, new String[]{"_id"},
                    "url = ? AND bookmark = 1", new String[]{url}, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes the contents depth first, because File.delete fails on a folder that still has
     * children. The folder itself is kept. listFiles returns null for a folder it cannot read, and
     * such a folder is skipped.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDir(f);
                }
                f.delete();
            }
        }
    }

    static boolean isWebUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
