/*
 * Runs on the Filter worker thread to query the provider for up to five rows whose url or title
 * contains the typed text, then hands them to the adapter on the UI thread. The bookmark flag
 * picks the subset: 1 keeps rows with bookmark = 1, and 0 keeps rows whose bookmark is anything
 * but 1, null included. Folder rows are always excluded.
 */
package org.solrirel.litebrowser.widgets.addressbar;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;

/**
 * Visited pages (BrowserProvider's bookmarks table, not bookmarked) whose title or address holds
 * the typed text, most visited first; the rows go to the suggestion adapter.
 */
public class HistoryFilter extends Filter {
    static final Uri BOOKMARKS_URI = Uri.parse("content://com.su.per.speed.browser.provider.Browser/bookmarks");
    /**
     * Caps the rows per query; it is appended to the sort order, so the provider must accept a
     * LIMIT clause there.
     */
    static final int LIMIT = 5;

    private final Context context;
    final AddressSuggestionAdapter adapter;
    /** 1 for bookmarks, 0 for the other visited pages. */
    private final int bookmark;

    public HistoryFilter(Context context, AddressSuggestionAdapter adapter) {
        this(context, adapter, 0);
    }

    HistoryFilter(Context context, AddressSuggestionAdapter adapter, int bookmark) {
        this.context = context;
        this.adapter = adapter;
        this.bookmark = bookmark;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        ArrayList<SuggestionItem> items = new ArrayList<SuggestionItem>();
        // Null or empty text skips the query, so the adapter gets an empty list.
        if (!TextUtils.isEmpty(constraint)) {
            // Escapes the backslash first, then % and _, so typed wildcards match literally; for
            // example a_b becomes %a\_b% and matches only a real underscore.
            String like = "%" + constraint.toString().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(BOOKMARKS_URI, new String[]{"title", "url"},
                        "folder = 0 AND " + (bookmark == 1 ? "bookmark = 1" : "IFNULL(bookmark, 0) != 1")
                                + " AND (url LIKE ? ESCAPE '\\' OR title LIKE ? ESCAPE '\\')",
                        new String[]{like, like}, "visite DESC LIMIT " + LIMIT);
                // A null cursor from the resolver yields no rows.
                while (cursor != null && cursor.moveToNext()) {
                    SuggestionItem item = new SuggestionItem();
                    item.text = cursor.getString(0);
                    item.url = cursor.getString(1);
                    items.add(item);
                }
            } catch (Exception e) {
                // no provider or no table: no rows
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        FilterResults results = new FilterResults();
        results.values = items;
        results.count = items.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Passes the constraint as a string, or null, together with the bookmark flag as a
        // boolean.
        adapter.setFilterResults(constraint == null ? null : constraint.toString(), bookmark == 1,
                (ArrayList<SuggestionItem>) results.values);
    }
}
