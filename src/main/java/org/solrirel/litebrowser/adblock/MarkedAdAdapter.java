/*
 * Backs a list of marked ads from a list of Item objects owned by the caller. Each row shows the
 * host, a count line formatted from the rule and block counts, and a select or unselect icon. The
 * list is held, not copied, so changes to it show after notifyDataSetChanged.
 */
package org.solrirel.litebrowser.adblock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.su.per.speed.browser.R;

import java.util.List;

/**
 * Rows of the marked-ad list: page host, rule and blocked counts, and a selection mark.
 */
public class MarkedAdAdapter extends BaseAdapter {

    /**
     * Mutable row state; init sets all four fields in one call.
     */
    public static class Item {
        public String url;
        public int ruleCount;
        public int blockCount;
        public boolean selected;

        public void init(String url, int ruleCount, int blockCount, boolean selected) {
            this.url = url;
            this.ruleCount = ruleCount;
            this.blockCount = blockCount;
            this.selected = selected;
        }
    }

    private final Context context;
    private final List<Item> items;

    public MarkedAdAdapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * A null list or an out-of-range position gives null instead of an exception; getView checks
     * for it.
     */
    public Item getItemAt(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row keeps its views and only a missing one is inflated; the parent is
            // passed for layout params, but the row is not attached to it.
            convertView = LayoutInflater.from(context).inflate(R.layout.marked_ad_item, parent, false);
        }
        Item item = getItemAt(position);
        TextView hostView = (TextView) convertView.findViewById(R.id.marked_ad_host);
        TextView countView = (TextView) convertView.findViewById(R.id.marked_ad_count);
        ImageView selectView = (ImageView) convertView.findViewById(R.id.select);
        // With no item, the row keeps whatever text and icon it had when it was recycled.
        if (item != null) {
            hostView.setText(item.url);
            // The format string gets ruleCount and then blockCount, for example 3 rules and 12
            // blocks.
            countView.setText(context.getString(R.string.adblock_marked_count, item.ruleCount, item.blockCount));
            selectView.setImageResource(item.selected ? R.drawable.data_clean_item_select
                    : R.drawable.data_clean_item_unselect);
        }
        return convertView;
    }
}
