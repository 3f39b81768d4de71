/*
 * Shows a list of two home page options, each with a check mark. Each item's state is read through
 * DownloadFileHelper.getBoolean under its own key, with true as the default. Tapping a row flips
 * the item in memory, writes the new value under the matching key, and refreshes the list. The
 * row's title decides which key is written. The adapter keeps its own list, but that list holds
 * the same SettingItem objects, so flipped flags show up on notifyDataSetChanged.
 */
package org.solrirel.litebrowser.homepage.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.su.per.speed.browser.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadFileHelper;

public class DisplaySettingActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private ListView listView;
    /**
     * List order sets the row positions, and onItemClick indexes this list by position.
     */
    private List<SettingItem> items = new ArrayList<>();
    private SettingsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lite_activity_display_setting);
        context = this;

        listView = (ListView) findViewById(R.id.display_setting_listview);
        listView.setOnItemClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        // loadItems must run first because the adapter copies the list's contents when it is
        // constructed.
        loadItems();
        setupAdapter();
    }

    private void loadItems() {
        items.add(new SettingItem(context.getString(R.string.most_visit_history_title), DownloadFileHelper.getBoolean(context, "sp_key_show_most_visit", true)));
        items.add(new SettingItem(context.getString(R.string.popular_search), DownloadFileHelper.getBoolean(context, "sp_key_show_popular_search", true)));
    }

    private void setupAdapter(){
        adapter = new SettingsAdapter(items);
        listView.setAdapter(adapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if(null == v) return;

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SettingItem item = items.get(position);
        item.checked = !item.checked;
        // The key is picked by comparing the title with the same string resources used in
        // loadItems. A title that matches neither is toggled on screen only.
        if(TextUtils.equals(context.getString(R.string.most_visit_history_title), item.title)) {
            DownloadFileHelper.setBoolean(context, "sp_key_show_most_visit", item.checked);
        } else if(TextUtils.equals(context.getString(R.string.popular_search), item.title)) {
            DownloadFileHelper.setBoolean(context, "sp_key_show_popular_search", item.checked);
        }
        adapter.notifyDataSetChanged();
    }

    private class SettingsAdapter extends BaseAdapter {

        /**
         * A separate list that holds the activity's SettingItem objects: changes to an item's
         * fields are shown, but items added to or removed from the activity's list later are not.
         */
        private List<SettingItem> items = new ArrayList<>();

        public SettingsAdapter(List<SettingItem> items) {
            if(null != this.items) {
                this.items.clear();
            }
            this.items.addAll(items);
        }

        @Override
        public int getCount() {
            synchronized (items) {
                return null == items ? 0 : items.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // A new row is inflated only when there is no recycled view to reuse. The holder
                // caches the two lookups in the row's tag.
                convertView = LayoutInflater.from(DisplaySettingActivity.this).inflate(R.layout.lite_display_setting_list_item, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.display_setting_item_textView);
                holder.checkView = (ImageView) convertView.findViewById(R.id.checkbox);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            bindView(holder, position);
            return convertView;
        }

        private final void bindView(ViewHolder holder, int position) {
            SettingItem item = items.get(position);
            holder.titleView.setText(item.title);
            if (item.checked) {
                holder.checkView.setImageResource(R.drawable.lite_checkbox_on);
                holder.checkView.setColorFilter(context.getResources().getColor(R.color.lite_blue), PorterDuff.Mode.MULTIPLY);
            } else {
                holder.checkView.setImageResource(R.drawable.lite_checkbox_uncheck_bg_dark);
                // Clearing the filter is needed because a recycled row may still carry the blue
                // tint from a checked item.
                holder.checkView.clearColorFilter();
            }
        }

        private class ViewHolder {
            TextView titleView;
            ImageView checkView;
        }
    }

    /**
     * Holds one row's state. The title is both the display text and what onItemClick uses to
     * choose the preference key.
     */
    class SettingItem{
        public SettingItem(String title, boolean checked) {
            this.title = title;
            this.checked = checked;
        }
        String title;
        boolean checked;
    }
}
