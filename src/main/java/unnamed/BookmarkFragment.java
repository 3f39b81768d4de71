/*
 * The bookmarks page of an editable list: bindList creates a BookmarkAdapter and the list
 * operations (count, select all, load, edit mode, delete) pass to it once it exists.
 * updateImportOptions records which other browsers' bookmark providers are present and shows an
 * import button when either one is. Import copies bookmarked rows from each present source into
 * this browser's table, skips addresses already bookmarked, and reloads and notifies the callback
 * only when rows were added.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

/**
 * The bookmarks page. When the system browser or Chrome is installed, its bookmarks can be
 * imported (those not yet bookmarked here).
 */
public class BookmarkFragment extends EditableListFragment {
    /**
     * Bookmark providers of other browsers that importBookmarks reads from.
     */
    static final Uri ANDROID_BOOKMARKS_URI = Uri.parse("content://browser/bookmarks");
    static final Uri CHROME_BOOKMARKS_URI = Uri.parse("content://com.android.chrome.browser/bookmarks");

    public BookmarkAdapter adapter;
    /**
     * Set by updateImportOptions; both start false, which keeps the import button hidden.
     */
    boolean androidBrowserInstalled;
    boolean chromeInstalled;

    @Override
    protected void bindList(ListView listView) {
        // The adapter is created on each bind and takes the fragment's view mode, night mode and
        // callback at that moment.
        adapter = new BookmarkAdapter(getActivity());
        adapter.viewMode = viewMode;
        adapter.nightMode = nightMode;
        adapter.callback = callback();
        listView.setAdapter(adapter);
        showImportOption();
    }

    public void updateImportOptions(boolean androidBrowserInstalled, boolean chromeInstalled) {
        this.androidBrowserInstalled = androidBrowserInstalled;
        this.chromeInstalled = chromeInstalled;
        showImportOption();
    }

    private void showImportOption() {
        // Before getView returns a view, as while the list is being bound, the button is looked up
        // under the list's parent; with neither there is nothing to update.
        View root = getView() != null ? getView() : (listView != null ? (View) listView.getParent() : null);
        if (root == null) {
            return;
        }
        View importButton = root.findViewById(com.selvivo.browser.R.id.import_button);
        // Shown when at least one source is installed.
        importButton.setVisibility(androidBrowserInstalled || chromeInstalled ? View.VISIBLE : View.GONE);
        importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importBookmarks();
            }
        });
    }

    /** Copies the other browsers' bookmarks; returns how many were added. */
    public int importBookmarks() {
        ContentResolver resolver = getActivity().getContentResolver();
        int added = 0;
        if (androidBrowserInstalled) {
            added += importFrom(resolver, ANDROID_BOOKMARKS_URI);
        }
        if (chromeInstalled) {
            added += importFrom(resolver, CHROME_BOOKMARKS_URI);
        }
        // The list is reloaded and the callback told only when something was added; an import that
        // adds nothing changes nothing on screen.
        if (added > 0) {
            loadData();
            BookmarkHistoryCallback callback = callback();
            if (callback != null) {
                callback.onDataChanged();
                callback.onItemCountChanged();
            }
        }
        return added;
    }

    private int importFrom(ContentResolver resolver, Uri source) {
        int added = 0;
        Cursor cursor = null;
        try {
            // Only rows that the source marks as bookmarks are read.
            cursor = resolver.query(source, new String[]{"title", "url"}, "bookmark = ?", new String[]{"1"}, null);
            while (cursor != null && cursor.moveToNext()) {
                String title = cursor.getString(0);
                String url = cursor.getString(1);
                // Rows without an address are skipped, as are addresses already bookmarked here;
                // since each insert happens before the next check, an address repeated in the
                // source, or present in both sources, is added only once.
                if (url == null || isBookmarked(resolver, url)) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("title", title);
                values.put("url", url);
                values.put("bookmark", 1);
                // Creation and visit times are set to now, so imported rows sort to the top of the
                // newest-first list.
                values.put("created", System.currentTimeMillis());
                values.put("date", System.currentTimeMillis());
                resolver.insert(BookmarkAdapter.BOOKMARKS_URI, values);
                added++;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return added;
    }

    private static boolean isBookmarked(ContentResolver resolver, String url) {
        Cursor cursor = resolver.query(BookmarkAdapter.BOOKMARKS_URI, new String[]{"_id"},
                "url = ? AND bookmark = 1", new String[]{url}, null);
        try {
            // True when at least one bookmark row has exactly this address.
            return cursor != null && cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero before the list has been bound.
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public void setSelectAll(boolean selectAll) {
        if (adapter != null) {
            adapter.setSelectAll(selectAll);
        }
    }

    @Override
    public void loadData() {
        if (adapter != null) {
            adapter.load();
        }
    }

    @Override
    public void setEditMode(boolean editMode) {
        if (adapter != null) {
            adapter.editMode = editMode;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteSelected() {
        if (adapter != null) {
            // -1 tells the adapter to delete every selected row instead of a single position.
            adapter.delete(-1);
        }
    }
}
