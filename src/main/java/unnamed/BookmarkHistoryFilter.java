/*
 * Turns typed text into bookmark and history suggestions. Android's Filter runs performFiltering
 * on a worker thread: it queries BookmarkHistoryQuery through the content resolver and maps each
 * row to a HistorySearchResult. publishResults then hands that list to the SuggestionListener on
 * the UI thread.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public final class BookmarkHistoryFilter extends Filter {
    private SuggestionListener listener;
    private Context mContext;

    public BookmarkHistoryFilter(Context context, SuggestionListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected final Filter.FilterResults performFiltering(CharSequence charSequence) {
        Filter.FilterResults filterResults = new Filter.FilterResults();
        if (charSequence != null) {
            String query = charSequence.toString();
            if (!TextUtils.isEmpty(query)) {
                ArrayList arrayList = new ArrayList();
                Cursor cursor = null;
                // Any exception ends the scan, and rows read before it are still published. The
                // finally block closes the cursor in every case, and any error from closing it is
                // ignored.
                try {
                    cursor = BookmarkHistoryQuery.query(this.mContext.getContentResolver(), query);
                    if (cursor != null && cursor.getCount() > 0) {
                        // Column indices are looked up once before the loop and reused for every
                        // row.
                        int titleIndex = cursor.getColumnIndex("title");
                        int urlIndex = cursor.getColumnIndex("url");
                        int bookmarkIndex = cursor.getColumnIndex("bookmark");
                        int faviconIndex = cursor.getColumnIndex("favicon");
                        int touchIconIndex = cursor.getColumnIndex("touchicon_url");
                        while (cursor.moveToNext()) {
                            HistorySearchResult historySearchResult = new HistorySearchResult();
                            historySearchResult.title = cursor.getString(titleIndex);
                            historySearchResult.url = cursor.getString(urlIndex);
                            historySearchResult.favicon = cursor.getBlob(faviconIndex);
                            historySearchResult.touchIconUrl = cursor.getString(touchIconIndex);
                            // 1 marks a bookmark, 2 a history entry
                            if (cursor.getInt(bookmarkIndex) == 1) {
                                historySearchResult.type = 1;
                            } else {
                                historySearchResult.type = 2;
                            }
                            arrayList.add(historySearchResult);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                        }
                    }
                }
                filterResults.values = arrayList;
                filterResults.count = arrayList.size();
            }
        }
        return filterResults;
    }

    @Override // android.widget.Filter
    protected final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        // With no listener, the results are discarded.
        if (this.listener != null) {
            this.listener.onBookmarkHistoryResults((List) filterResults.values);
        }
    }
}
