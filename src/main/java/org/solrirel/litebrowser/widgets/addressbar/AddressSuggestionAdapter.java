/*
 * Lists three row groups one after the other by position: the suggestion service's completions,
 * then bookmarks, then history. The completions come through setItems; bookmark and history rows
 * come through setFilterResults and are kept only when found for the text last passed to
 * updateQuery, so that text must be updated before results for it arrive. While queryEmpty is set
 * the count is zero, but the stored rows are kept.
 */
package org.solrirel.litebrowser.widgets.addressbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.su.per.speed.browser.R;

import org.solrirel.litebrowser.main.MainController;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows under the old address bar: the suggestion service's completions, then the bookmarks,
 * then the visited pages that hold the typed text. While the text is empty it lists nothing.
 */
public class AddressSuggestionAdapter extends BaseAdapter {
    private final Context context;
    private MainController mainController;
    /** The text being typed. */
    private String query;
    /** The text the bookmark and history rows were found for. */
    private String filterQuery;
    /**
     * Starts true, so no rows show until setQueryEmpty(false).
     */
    private boolean queryEmpty = true;
    private final ArrayList<SuggestionItem> items = new ArrayList<SuggestionItem>();
    private final ArrayList<SuggestionItem> bookmarkItems = new ArrayList<SuggestionItem>();
    private final ArrayList<SuggestionItem> historyItems = new ArrayList<SuggestionItem>();

    public AddressSuggestionAdapter(Context context) {
        this.context = context;
    }

    public void setMainController(MainController mainController) {
        this.mainController = mainController;
    }

    public void updateQuery(String query) {
        this.query = query;
    }

    public void setQueryEmpty(boolean queryEmpty) {
        this.queryEmpty = queryEmpty;
        notifyDataSetChanged();
    }

    /** null drops the bookmark and history rows. */
    public void setFilterQuery(String filterQuery) {
        this.filterQuery = filterQuery;
        // A non-null text only records the text; the old bookmark and history rows stay until new
        // results replace them.
        if (filterQuery == null) {
            bookmarkItems.clear();
            historyItems.clear();
            notifyDataSetChanged();
        }
    }

    /** The suggestion service's completions of the current text. */
    public void setItems(List<SuggestionItem> suggestions) {
        // The check keeps a call with the adapter's own list from emptying it, since clearing
        // first would leave nothing to copy.
        if (suggestions != items) {
            items.clear();
            items.addAll(suggestions);
        }
        notifyDataSetChanged();
    }

    /** A filter's rows; those found for a text no longer typed are dropped. */
    void setFilterResults(String constraint, boolean bookmarks, List<SuggestionItem> rows) {
        // Results for an older text are dropped, e.g. rows found for "a" arriving after "ab" was
        // typed. TextUtils.equals also counts two nulls as equal.
        if (!TextUtils.equals(constraint, query)) {
            return;
        }
        filterQuery = constraint;
        // The flag picks which group is replaced; null rows just empty that group.
        ArrayList<SuggestionItem> target = bookmarks ? bookmarkItems : historyItems;
        target.clear();
        if (rows != null) {
            target.addAll(rows);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return queryEmpty ? 0 : items.size() + bookmarkItems.size() + historyItems.size();
    }

    public SuggestionItem getSuggestion(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        // Positions run through the groups in order: with 3 completions, 2 bookmarks and 4 history
        // rows, position 4 gives bookmark 1 and position 6 gives history row 1.
        if (position < items.size()) {
            return items.get(position);
        }
        position -= items.size();
        if (position < bookmarkItems.size()) {
            return bookmarkItems.get(position);
        }
        return historyItems.get(position - bookmarkItems.size());
    }

    @Override
    public Object getItem(int position) {
        return getSuggestion(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its texts and visibility are set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lite_address_suggestion_item, parent, false);
        }
        SuggestionItem item = getSuggestion(position);
        TextView text = (TextView) convertView.findViewById(R.id.lite_suggestion_text);
        TextView url = (TextView) convertView.findViewById(R.id.lite_suggestion_url);
        // A row with no title shows its address instead, and the address line is hidden when
        // empty.
        text.setText(TextUtils.isEmpty(item.text) ? item.url : item.text);
        url.setText(item.url);
        url.setVisibility(TextUtils.isEmpty(item.url) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
