package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.selvivo.browser.app.SuperBrowserApplication;

/**
 * The sites the privacy lock hides: rows of BrowserProvider's bookmarks marked privacy_site.
 */
public final class PrivacySiteManager {
    static final Uri BOOKMARKS_URI = Uri.parse("content://com.su.per.speed.browser.provider.Browser/bookmarks");
    private static PrivacySiteManager instance;

    public static synchronized PrivacySiteManager getInstance() {
        if (instance == null) {
            instance = new PrivacySiteManager();
        }
        return instance;
    }

    /** Marks the address's row as a privacy site, adding a row (not a bookmark) when it has none. */
    public void addSite(String url) {
        if (TextUtils.isEmpty(url) || SuperBrowserApplication.appContext == null) {
            return;
        }
        ContentResolver resolver = SuperBrowserApplication.appContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("privacy_site", 1);
        if (resolver.update(BOOKMARKS_URI, values, "url = ?", new String[]{url}) > 0) {
            return;
        }
        values.put("url", url);
        values.put("title", url);
        values.put("bookmark", 0);
        values.put("created", System.currentTimeMillis());
        resolver.insert(BOOKMARKS_URI, values);
    }
}
