/*
 * Lists the ad rules the user has marked, one row per page host, and lets the user select rows and
 * delete them. A TaskExecutor thread reads the rows from AdBlockDatabase.queryMarkedAds. Each row
 * becomes an item appended to items through the main-thread handler, and a final message 1 makes
 * updateViewState show either the list or the empty view. Tapping a row flips its selected flag
 * and keeps selectedCount in step, which drives the delete button; Back clears a selection before
 * it leaves the screen. Deletion removes each selected host from AdBlockManager and from the list,
 * then saves through PasswordManager.
 */
package org.solrirel.litebrowser.adblock;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.su.per.speed.browser.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.IoUtils;
import unnamed.PasswordManager;
import unnamed.TaskExecutor;
import unnamed.ToastHelper;

public class MarkedAdManageActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ListView listView;
    private LinearLayout emptyView, deleteButton;
    private ImageView backButton;
    /**
     * Shared with the adapter; the background loader adds to it only through handler.post, so it
     * is changed on the main thread.
     */
    private List<MarkedAdAdapter.Item> items;
    private MarkedAdAdapter adapter;
    /**
     * Number of rows currently selected; raised and lowered in onItemClick, and reset to 0 by Back
     * and by delete.
     */
    private int selectedCount;
    private Context context;
    /**
     * A no-argument Handler binds to the looper of the creating thread, the main thread here;
     * message 1 refreshes visibility and the adapter after loading.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateViewState();
                    break;
            }
        }
    };

    private void updateViewState() {
        if (items == null || items.size() == 0) {
            if (deleteButton != null)
                deleteButton.setVisibility(View.GONE);
            if (emptyView != null)
                emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            if (listView != null)
                listView.setVisibility(View.VISIBLE);
            if (emptyView != null)
                emptyView.setVisibility(View.GONE);
            // When items exist, the delete button is shown but disabled and dimmed to 0.5 alpha,
            // because nothing is selected right after loading or deleting.
            if (deleteButton != null) {
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setEnabled(false);
                deleteButton.setAlpha(0.5f);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marked_ad_manage);
        context = this;
        listView = (ListView) findViewById(R.id.ll_marked_ad_list);
        listView.setOnItemClickListener(this);
        deleteButton = (LinearLayout) findViewById(R.id.ll_marked_ad_delete);
        deleteButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.iv_adblock_marked_back);
        backButton.setOnClickListener(this);
        emptyView = (LinearLayout) findViewById(R.id.ll_no_content_view);
        // loadMarkedAds assigns a new empty items list before starting its task, so the adapter
        // built next receives that same list, and later additions appear through
        // notifyDataSetChanged.
        loadMarkedAds();
        adapter = new MarkedAdAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setDivider(context.getResources().getDrawable(R.drawable.lite_listview_divider));
        listView.setDividerHeight(1);
    }

    private void loadMarkedAds() {
        items = new ArrayList<MarkedAdAdapter.Item>();
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                Cursor c = null;
                try {
                    c = AdBlockDatabase.queryMarkedAds(context.getContentResolver());
                    // A null or empty cursor skips the loop but still sends message 1, so the
                    // empty view is shown.
                    if (c != null && c.getCount() > 0) {
                        int urlIndex = c.getColumnIndex("page_url_host");
                        int blockCountIndex = c.getColumnIndex("block_ad_count");
                        int ruleIndex = c.getColumnIndex("rule_item");
                        while (c.moveToNext()) {
                            String url = c.getString(urlIndex);
                            String content = c.getString(ruleIndex);
                            int ruleCount = countRules(content);
                            int blockCount = c.getInt(blockCountIndex);
                            addItem(url, ruleCount, blockCount, false);
                        }
                    }
                    // Message 1 is queued after every handler.post made by addItem in the loop,
                    // and the queue runs them in order, so all items are in the list when
                    // updateViewState runs.
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                } finally {
                    IoUtils.closeQuietly(c);
                }

            }

            // each rule is stored as a '{'-delimited entry
            private int countRules(String content) {
                // Example: a rule_item of "{a}{b}" counts 2; null or text without braces counts 0.
                int count = 0;
                if (content != null) {
                    int length = content.length();
                    for (int i = 0; i < length; i++) {
                        char ch = content.charAt(i);
                        if (ch == '{') {
                            count++;
                        }
                    }
                }
                return count;
            }

            private void addItem(String url, int ruleCount, int blockCount, boolean selected) {
                // The item is built on the background thread but added to items only on the main
                // thread.
                final MarkedAdAdapter.Item item = new MarkedAdAdapter.Item();
                item.init(url, ruleCount, blockCount, false);
                handler.post(new Runnable() {
                    public void run() {
                        items.add(item);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes a pending message 1 so updateViewState does not run after destruction;
            // Runnables already posted by addItem are not removed here.
            handler.removeMessages(1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back with a selection clears every selected flag and resets the button instead
                // of closing; with nothing selected it falls through to the default handling.
                if (selectedCount > 0 && items != null) {
                    for (MarkedAdAdapter.Item item : items) {
                        item.selected = false;
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        selectedCount = 0;
                        if (deleteButton != null) {
                            deleteButton.setEnabled(false);
                            deleteButton.setAlpha(0.5f);
                        }
                        consumed = true;
                    }
                }
                break;
        }
        if (consumed) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.iv_adblock_marked_back:
                    finish();
                    break;
                case R.id.ll_marked_ad_delete:
                    List<MarkedAdAdapter.Item> toDeleted = new ArrayList<MarkedAdAdapter.Item>();
                    // Selected items are gathered first and removed in a second loop, so items is
                    // not changed while it is being iterated.
                    for (MarkedAdAdapter.Item item : items) {
                        if (item.selected) {
                            toDeleted.add(item);
                        }
                    }
                    int allBlockedCount = 0;
                    for (MarkedAdAdapter.Item item : toDeleted) {
                        allBlockedCount += item.blockCount;
                        String host = item.url;
                        // Removes the marked entry keyed by the host string's hashCode.
                        AdBlockManager.getInstance().removeMarkedAd(host.hashCode());
                        if (items != null) {
                            items.remove(item);
                        }
                    }
                    toDeleted.clear();
                    updateViewState();
                    // Persists through PasswordManager after all removals are done.
                    PasswordManager.getInstance(context).save();
                    selectedCount=0;
                    ToastHelper.show(context, context.getString(R.string.adblock_del_sucessfully), Toast.LENGTH_SHORT);
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            MarkedAdAdapter.Item item = adapter.getItemAt(position);
            if (item != null) {
                // The flag always flips, but selectedCount changes only when the row's select view
                // is an ImageView.
                item.selected = !item.selected;
                // 标记已选中
                View selectView = view.findViewById(R.id.select);
                if (selectView instanceof ImageView) {
                    if (item.selected) {
                        selectedCount++;
                        ((ImageView) selectView).setImageResource(R.drawable.data_clean_item_select);
                    } else {
                        selectedCount--;
                        ((ImageView) selectView).setImageResource(R.drawable.data_clean_item_unselect);
                    }
                }
            }
            // Example: selecting two rows and then deselecting one leaves selectedCount at 1, so
            // the button stays enabled at full alpha.
            if (deleteButton != null) {
                if (selectedCount > 0) {
                    deleteButton.setAlpha(1.0f);
                    deleteButton.setEnabled(true);
                } else {
                    deleteButton.setEnabled(false);
                    deleteButton.setAlpha(0.5f);
                }
            }
        }
    }
}
