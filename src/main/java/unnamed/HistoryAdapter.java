/*
 * Backs a list view with its own copy of HistoryItem entries, and setItems replaces that copy and
 * refreshes the view. getView inflates item_bookmark_history when no row is recycled. It then
 * binds the title, the URL line when there is one, a text colour chosen by nightMode, and a
 * checkbox that only type 3 items show in edit mode.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvivo.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines of a history list (HistoryItem): search keywords for the search history view, or visited
 * pages under the header of their day for the history page (viewMode 1).
 */
public class HistoryAdapter extends BaseAdapter {
    public interface ItemCallback {
        void onKeywordSelected(String keyword);
    }

    public ItemCallback callback;
    public boolean nightMode;
    public int viewMode;
    public boolean editMode;
    public PopupWindow menuPopup;
    public HistoryItem clipboardItem;
    public List<HistoryItem> items = new ArrayList<HistoryItem>();
    private final Context context;

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    /** Null clears the list. */
    public void setItems(List<HistoryItem> newItems) {
        // A new list is built, so later changes to the caller's list do not reach the adapter, and
        // null leaves it empty.
        items = new ArrayList<HistoryItem>();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public HistoryItem getHistoryItem(int position) {
        // Out-of-range positions give null, while getView reads items.get directly.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getHistoryItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so every view property below is set on every call. A property left
        // unset would keep the previous row's value.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_bookmark_history, parent, false);
        final HistoryItem item = items.get(position);
        TextView url = (TextView) view.findViewById(R.id.item_url);
        ((TextView) view.findViewById(R.id.item_title)).setText(item.text);
        ((TextView) view.findViewById(R.id.item_title)).setTextColor(nightMode ? 0xff919ea9 : 0xff333333);
        url.setText(item.url);
        // A null URL hides its line, so the row shows only the title.
        url.setVisibility(item.url == null ? View.GONE : View.VISIBLE);
        CheckBox check = (CheckBox) view.findViewById(R.id.item_check);
        check.setVisibility(editMode && item.type == 3 ? View.VISIBLE : View.GONE);
        // The checked state is set even while the box is hidden, so it is right as soon as edit
        // mode shows it.
        check.setChecked(item.selected);
        return view;
    }
}
