/*
 * Builds the settings screen as a list of three rows: a password row, an ad-blocking row and a
 * terms-and-privacy row, tagged with type codes 0, 1 and 2. onCreate wires the title bar's back
 * view to finish, reads whether a password is set, attaches the adapter and then fills the rows. A
 * tap looks up the row by position and starts the activity for its type. onResume re-reads the
 * password state and relabels the type 0 row, while the adapter renders the shared items list
 * directly.
 */
package org.solrirel.litebrowser.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.su.per.speed.browser.R;

import java.util.ArrayList;

import com.selvivo.browser.adblock.AdBlockSettingActivity;
import org.solrirel.litebrowser.main.PrivacyText;
import org.solrirel.litebrowser.password.ui.activity.PasswordManagerActivity;
import com.selvivo.browser.widgets.TitleBar;

import unnamed.PasswordManager;

/**
 * 设置页面（包括：密码管理、广告拦截、条款和隐私项）
 */
public class SettingActivity extends Activity implements AdapterView.OnItemClickListener {
    private Context appContext;
    private ListView listView;
    private SettingAdapter adapter;
    private LayoutInflater inflater;

    private TitleBar titleBar;
    /**
     * Holds the latest password state; onCreate overwrites it before loadItems picks the password
     * row's wording.
     */
    private boolean passwordSet = true;

    private ArrayList<SettingItem> items = new ArrayList<>();
    /**
     * The first row is written into this initial instance. loadItems then points the field at a
     * new instance for each later row, so every list entry is its own object.
     */
    private SettingItem item = new SettingItem();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        setContentView(R.layout.activity_app_setting);
        titleBar = (TitleBar) findViewById(R.id.titlebar_app_setting);
        titleBar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View arg0) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.lv_app_setting);
        inflater = LayoutInflater.from(this);
        titleBar.setTitle(appContext.getString(R.string.popup_menu_setting));
        // Read before loadItems so the password row starts with wording that matches the stored
        // state.
        passwordSet = PasswordManager.getInstance(appContext).isPasswordSet();
        listView.setOnItemClickListener(this);
        adapter = new SettingAdapter();
        listView.setAdapter(adapter);
        // The adapter is already set, so the notifyDataSetChanged call at the end of loadItems
        // refreshes the list once the rows are added.
        loadItems();
    }

    private void loadItems() {
        if (passwordSet) {
            // Both branches give type 0 and differ only in their title and description text.
            item.type = 0;
            item.title = appContext.getString(R.string.setting_password_set);
            item.description = appContext.getString(R.string.setting_password_set_introduce);
            items.add(item);
        } else {
            item.type = 0;
            item.title = appContext.getString(R.string.setting_password_manager);
            item.description = appContext.getString(R.string.setting_password_manager_introduce);
            items.add(item);
        }

        item = new SettingItem();
        item.type = 1;
        item.title = appContext.getString(R.string.homepage_ad_block);
        // Rows added without a description keep it null, and the adapter turns that into a hidden
        // description line.
        items.add(item);

        item = new SettingItem();
        item.type = 2;
        item.title = appContext.getString(R.string.terms_and_privacy);
        items.add(item);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (adapter != null) {
            Context c = getApplicationContext();
            // List positions equal indexes into items, since getEntry reads items.get(position)
            // directly.
            SettingItem item = adapter.getEntry(position);
            switch (item.type) {
                case 0: {
                    startActivity(new Intent(this, PasswordManagerActivity.class));
                    break;
                }
                case 1: {
                    if (c != null) {
                        startActivity(new Intent(c, AdBlockSettingActivity.class));
                    }
                    break;
                }
                case 2: {
                    if (c != null) {
                        startActivity(new Intent(c, PrivacyText.class));
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        passwordSet = PasswordManager.getInstance(appContext).isPasswordSet();
        // Only the switch to a set password is applied here; when no password is set, the titles
        // are left as they are.
        if (passwordSet) {
            for (SettingItem item : items) {
                // The password row is found by its type, not by its position.
                if (item.type == 0) {
                    item.title = appContext.getString(R.string.setting_password_set);
                    item.description = appContext.getString(R.string.setting_password_set_introduce);
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads the activity's items list directly, so any change to that list needs
     * notifyDataSetChanged before it shows.
     */
    private class SettingAdapter extends BaseAdapter {
        @Override
        public Object getItem(final int position) {
            return getEntry(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public SettingItem getEntry(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated only when no recycled view is offered, and the two TextViews are
            // cached in the view's tag so reuse skips the lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.lite_browser_data_clear_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.nameView = ((TextView) convertView.findViewById(R.id.data_name));
                viewHolder.descView = (TextView) convertView.findViewById(R.id.data_des);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SettingItem entry = getEntry(position);
            viewHolder.nameView.setText(entry.title);
            // A null or empty description collapses its line with GONE. The other branch sets
            // VISIBLE again because a recycled row may arrive hidden.
            if (entry.description == null || entry.description.isEmpty()) {
                viewHolder.descView.setVisibility(View.GONE);
            } else {
                viewHolder.descView.setVisibility(View.VISIBLE);
                viewHolder.descView.setText(entry.description);
            }
            return convertView;
        }
    }

    private static class ViewHolder {
        TextView descView;
        TextView nameView;
    }

    private static class SettingItem {
        /**
         * 0 is password, 1 is ad blocking and 2 is terms and privacy; onItemClick chooses the
         * activity to start from this code.
         */
        int type;
        String description;
        String title;
    }
}
