/*
 * The matching runs in performFiltering on the Filter's worker thread. The result reaches the
 * adapter in publishResults on the UI thread.
 */
package unnamed;

import android.content.Context;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Narrows the suggestion adapter's loaded list to the sites whose title or address holds the
 * typed text; empty text shows them all.
 */
public final class SuggestionFilter extends Filter {
    private final SuggestionAdapter adapter;

    public SuggestionFilter(Context context, SuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence text) {
        // A null text counts as empty, and the query is trimmed and lower-cased. For example "
        // Map " matches a URL holding "map".
        String query = text == null ? "" : text.toString().trim().toLowerCase();
        List<SuggestionItem> result = new ArrayList<>();
        // The loop runs over a copy of allItems. Items whose url or title is null are simply not
        // matched on that field.
        for (SuggestionItem item : new ArrayList<>(adapter.allItems)) {
            if (query.length() == 0
                    || (item.url != null && item.url.toLowerCase().contains(query))
                    || (item.title != null && item.title.toLowerCase().contains(query))) {
                result.add(item);
            }
        }
        FilterResults results = new FilterResults();
        results.values = result;
        results.count = result.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence text, FilterResults results) {
        adapter.setShown((List<SuggestionItem>) results.values);
    }
}
