/*
 * Backs an AdapterView with two lists. setData replaces allItems and shows all of it, and
 * SuggestionFilter later narrows what is shown through setShown, so getCount, getItem and getView
 * read only items.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvivo.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The add-top-site screen's suggestion list. allItems is the loaded list, items what the filter
 * lets through.
 */
public final class SuggestionAdapter extends BaseAdapter {
    private final Context context;
    private final boolean nightMode;
    /**
     * Package-private because SuggestionFilter copies it when filtering.
     */
    ArrayList<SuggestionItem> allItems = new ArrayList<>();
    private List<SuggestionItem> items = new ArrayList<>();

    public SuggestionAdapter(Context context, boolean nightMode) {
        this.context = context;
        this.nightMode = nightMode;
    }

    public void setData(ArrayList<SuggestionItem> data) {
        // A null list becomes an empty one, so neither the filter nor getCount meets null.
        allItems = data != null ? data : new ArrayList<SuggestionItem>();
        setShown(allItems);
    }

    void setShown(List<SuggestionItem> shown) {
        // The list is kept as given, and the change is announced at once.
        items = shown;
        notifyDataSetChanged();
    }

    public SuggestionItem getSuggestion(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused, and both texts are set on every bind, so no old values show.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.home2_site_suggestion_item, parent, false);
        }
        SuggestionItem item = items.get(position);
        TextView title = (TextView) view.findViewById(R.id.home2_suggestion_title);
        TextView url = (TextView) view.findViewById(R.id.home2_suggestion_url);
        title.setText(item.title);
        url.setText(item.url);
        // Only the title colour follows night mode; the URL keeps the layout's colour.
        title.setTextColor(context.getResources().getColor(nightMode ? R.color.night_mode_text_summary : R.color.summary_text));
        return view;
    }
}
