/*
 * Holds the content URI whose last path segment names the saved_page table created by
 * SavedPageDbHelper.
 */
package unnamed;

import android.net.Uri;

public final class SavedPageContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.su.per.speed.browser.provider.download2/saved_page");
}
