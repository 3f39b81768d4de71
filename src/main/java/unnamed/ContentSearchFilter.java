/*
 * Produces past-search suggestions for the typed text. performFiltering reads the content column
 * of each SearchRecordQuery row into a HistorySearchResult of type 3. publishResults passes the
 * list to the listener's onSearchRecordResults. An empty query and query errors behave as in the
 * bookmark and history filter: null values in the first case, a silently stopped scan in the
 * second.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public final class ContentSearchFilter extends Filter {
    private SuggestionListener listener;
    private Context mContext;

    public ContentSearchFilter(Context context, SuggestionListener listener) {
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
                try {
                    cursor = SearchRecordQuery.query(this.mContext.getContentResolver(), query);
                    if (cursor != null && cursor.getCount() > 0) {
                        int columnIndex = cursor.getColumnIndex("content");
                        while (cursor.moveToNext()) {
                            HistorySearchResult historySearchResult = new HistorySearchResult();
                            // The search text is stored in title. The url, favicon, touchIconUrl
                            // and subtitle fields stay null for these entries.
                            historySearchResult.title = cursor.getString(columnIndex);
                            historySearchResult.type = 3;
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
        if (this.listener != null) {
            this.listener.onSearchRecordResults((List) filterResults.values);
        }
    }
}
