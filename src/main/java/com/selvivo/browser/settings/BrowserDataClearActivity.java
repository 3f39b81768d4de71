/*
 * Lets the user tick kinds of browsing data and clear them. The list shows one row per TITLES
 * entry, and its icon reflects checked at the same index. Tapping a row flips its flag and
 * refreshes both the list and the clear button, which is disabled when nothing is ticked. The
 * clear button runs clearData with the flags, shows a toast and closes the screen. clearData is
 * static, so it needs only a Context and a flag array indexed by the KIND_* values.
 */
package com.selvivo.browser.settings;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvivo.browser.R;
import com.selvivo.browser.app.ThemeBaseActivity;
import com.selvivo.browser.widgets.TitleBar;

import java.io.File;

/**
 * Clears the kinds of browsing data the user ticks: history (BrowserProvider's bookmarks rows that
 * are not bookmarks), search records, cache, cookies and form data.
 */
public class BrowserDataClearActivity extends ThemeBaseActivity
        implements AdapterView.OnItemClickListener, View.OnClickListener {
    static final Uri BOOKMARKS_URI = Uri.parse("content://com.su.per.speed.browser.provider.Browser/bookmarks");
    static final Uri SEARCH_RECORD_URI = Uri.parse("content://com.su.per.speed.browser.provider.Browser/search_record");

    /**
     * The KIND_* values are indexes into checked and TITLES, so all three must keep the same
     * order.
     */
    public static final int KIND_HISTORY = 0;
    public static final int KIND_SEARCH_RECORD = 1;
    public static final int KIND_CACHE = 2;
    public static final int KIND_COOKIES = 3;
    public static final int KIND_FORM_DATA = 4;

    private static final int[] TITLES = {R.string.data_clear_history, R.string.data_clear_search_record,
            R.string.data_clear_cache, R.string.data_clear_cookies, R.string.data_clear_form_data};

    /** Ticked by default: history, search records and cache. */
    private final boolean[] checked = {true, true, true, false, false};
    private DataAdapter adapter;
    private View clearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_data_clear);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titelbar);
        titleBar.findViewById(R.id.back_icon).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.data_clear_list);
        adapter = new DataAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        clearButton = findViewById(R.id.data_clear_button);
        clearButton.setOnClickListener(this);
        updateButton();
    }

    /**
     * The button is enabled when at least one flag is set, and it is dimmed to half opacity when
     * none is.
     */
    private void updateButton() {
        boolean any = false;
        for (boolean c : checked) {
            any |= c;
        }
        clearButton.setEnabled(any);
        clearButton.setAlpha(any ? 1f : 0.5f);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is used directly as the KIND_* index.
        checked[position] = !checked[position];
        adapter.notifyDataSetChanged();
        updateButton();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_icon) {
            finish();
        } else if (id == R.id.data_clear_button) {
            // The work runs on the calling thread before the toast is shown and the screen closes.
            clearData(this, checked);
            Toast.makeText(this, R.string.data_clear_done, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /** Clears each kind whose flag is set (indexes KIND_*). */
    static void clearData(Context context, boolean[] kinds) {
        // History means the rows of the bookmarks table whose bookmark column is 0; saved
        // bookmarks are kept.
        if (kinds[KIND_HISTORY]) {
            context.getContentResolver().delete(BOOKMARKS_URI, "bookmark = ?", new String[]{"0"});
        }
        if (kinds[KIND_SEARCH_RECORD]) {
            // A null selection deletes every search record row.
            context.getContentResolver().delete(SEARCH_RECORD_URI, null, null);
        }
        if (kinds[KIND_CACHE]) {
            // A WebView is created only to clear the shared web cache, then destroyed; if it
            // cannot be built, that step is skipped but the app cache folder is still emptied.
            try {
                WebView webView = new WebView(context);
                webView.clearCache(true);
                webView.destroy();
            } catch (Exception e) {
                // no web view available
            }
            // Empties the app's cache folder but keeps the folder itself.
            deleteContents(context.getCacheDir());
        }
        if (kinds[KIND_COOKIES]) {
            CookieManager cookieManager = CookieManager.getInstance();
            // From API 21 cookies are removed and flushed through CookieManager; older releases
            // create the sync manager first and use the older removal call.
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.removeAllCookies(null);
                cookieManager.flush();
            } else {
                CookieSyncManager.createInstance(context);
                cookieManager.removeAllCookie();
            }
        }
        if (kinds[KIND_FORM_DATA]) {
            WebViewDatabase.getInstance(context).clearFormData();
        }
    }

    /**
     * Works depth first: a folder's contents are deleted before the folder itself, because a
     * folder that is not empty cannot be deleted. The folder passed in is never deleted, and a
     * null or unreadable folder does nothing.
     */
    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }

    private class DataAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One row per title, so the list length follows TITLES.
            return TITLES.length;
        }

        @Override
        public Object getItem(int position) {
            return getString(TITLES[position]);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.lite_browser_data_clear_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.data_name)).setText(TITLES[position]);
            // The description line is hidden for every row.
            convertView.findViewById(R.id.data_des).setVisibility(View.GONE);
            ((ImageView) convertView.findViewById(R.id.select)).setImageResource(checked[position]
                    ? R.drawable.data_clean_item_select : R.drawable.data_clean_item_unselect);
            return convertView;
        }
    }
}
