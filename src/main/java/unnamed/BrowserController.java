package unnamed;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.selvivo.browser.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * What the address bar's menu asks of the browser for the current page: the main view
 * (appContext: find in page, share), its tabs (tabManager), saving the page for offline reading,
 * translating it and adding it to the quick dial.
 */
public final class BrowserController {
    public final Activity activity;
    public final UiDimens appContext;
    public final UiDimens tabManager;

    public BrowserController(Activity activity, UiDimens ui) {
        this.activity = activity;
        this.appContext = ui;
        this.tabManager = ui;
    }

    /**
     * Saves the current page as a web archive in the app's saved_pages folder, listed at once as a
     * row of DownloadProvider2's saved_page table; the row takes the archive's size once WebView
     * has written it, and goes again when it could not be written.
     */
    public void savePage() {
        OnUrlClick tab = appContext.currentTab();
        if (tab == null || tab.isHomePage || tab.webView == null) {
            return;
        }
        File dir = new File(activity.getFilesDir(), "saved_pages");
        dir.mkdirs();
        String title = tab.getTitle();
        String url = tab.getUrl();
        String name = System.currentTimeMillis() + ".mht";
        File file = new File(dir, name);
        ContentValues values = new ContentValues();
        values.put("title", TextUtils.isEmpty(title) ? url : title);
        values.put("path", file.getAbsolutePath());
        values.put("name", name);
        values.put("url", url);
        values.put("saved_time", System.currentTimeMillis());
        values.put("size", 0);
        Uri row = activity.getContentResolver().insert(SavedPageContract.CONTENT_URI, values);
        final String[] rowId = {row == null ? null : String.valueOf(ContentUris.parseId(row))};
        tab.webView.saveWebArchive(file.getAbsolutePath(), false, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String path) {
                if (rowId[0] == null) {
                    return;
                }
                if (path == null) {
                    activity.getContentResolver().delete(SavedPageContract.CONTENT_URI, "_id = ?", rowId);
                    return;
                }
                ContentValues size = new ContentValues();
                size.put("size", new File(path).length());
                activity.getContentResolver().update(SavedPageContract.CONTENT_URI, size, "_id = ?", rowId);
            }
        });
        DisplayUtils.showToast(activity, activity.getString(R.string.address_menu_page_saved), 0);
    }

    /** Opens the current page through the web translation service, into the device's language. */
    public void translatePage() {
        OnUrlClick tab = appContext.currentTab();
        if (tab == null || tab.isHomePage || TextUtils.isEmpty(tab.getUrl())) {
            return;
        }
        try {
            tab.loadUrl("https://translate.google.com/translate?sl=auto&tl="
                    + Locale.getDefault().getLanguage() + "&u=" + URLEncoder.encode(tab.getUrl(), "UTF-8"));
        } catch (Exception e) {
            // UTF-8 is always there
        }
    }

    public void addQuickDial(QuickDialItem item) {
        QuickLinkManager.getInstance(activity).addQuickLink(item.url, item.title, item.iconUrl, item.position,
                false, "", "");
        // The home page's top sites show the new site at once.
        appContext.homeAdapter.hotSiteView.refresh();
    }

    /** The answer of the offline-page authorization asked before a save. */
    public static final class SavePageAuthCallback implements LoginCallback {
        final BrowserController controller;

        public SavePageAuthCallback(BrowserController controller) {
            this.controller = controller;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onAuthChanged(int feature, boolean granted, ConsentListener listener) {
            if (granted) {
                controller.savePage();
            }
        }
    }

    /** The answer of the web translation authorization asked before a translation. */
    public static final class TranslateAuthCallback implements LoginCallback {
        final BrowserController controller;

        public TranslateAuthCallback(BrowserController controller) {
            this.controller = controller;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onAuthChanged(int feature, boolean granted, ConsentListener listener) {
            if (granted) {
                controller.translatePage();
            }
        }
    }
}
