/*
 * Shows a list of visited sites; each row has the title, or the address when the title is empty,
 * above the address. setItems copies the given entries into the adapter's own list and redraws, so
 * later changes to the caller's list do not show.
 */
package org.solrirel.litebrowser.bookmark;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.su.per.speed.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the most visited list: the site's title and address.
 */
public class MostVisitAdapter extends BaseAdapter {
    private final Context context;
    private final List<BookmarkItem> items = new ArrayList<BookmarkItem>();

    public MostVisitAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list clears all rows.
     */
    public void setItems(List<BookmarkItem> entries) {
        items.clear();
        if (entries != null) {
            items.addAll(entries);
        }
        notifyDataSetChanged();
    }

    /**
     * Gives null for a position out of range instead of throwing.
     */
    public BookmarkItem getBookmark(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getBookmark(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lite_most_visit_item, parent, false);
        }
        // getView indexes directly and relies on the list view asking only for positions below
        // getCount.
        BookmarkItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.most_visit_title))
                .setText(TextUtils.isEmpty(item.title) ? item.url : item.title);
        ((TextView) convertView.findViewById(R.id.most_visit_url)).setText(item.url);
        return convertView;
    }
}
