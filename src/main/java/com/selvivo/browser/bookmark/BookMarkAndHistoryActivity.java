/*
 * Hosts three swipeable pages (bookmarks, history and saved pages) under a tab strip, plus an edit
 * mode in which the current page's items can be selected and deleted. The pages are fragments that
 * call back into this activity through BookmarkHistoryCallback to report item counts, selections
 * and data changes, and to pass on URLs to open. On creation it either reads which browsers are
 * installed from the intent or detects them on a worker thread, then posts message 1 to a
 * main-thread handler that passes the results to the bookmark page's import options. The
 * resultChanged flag makes finish report RESULT_OK so the caller can reload.
 */
package com.selvivo.browser.bookmark;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.browser.newscenter.widget.PagerSlidingTabStrip;
import com.selvivo.browser.R;
import com.selvivo.browser.app.ThemeBaseActivity;
import com.selvivo.browser.main.SuperBrowserActivity;
import com.selvivo.browser.widgets.EditListTitleView;
import com.selvivo.browser.widgets.TitleBar;
import com.selvivo.browser.widgets.ViewPagerDisableScroll;

import java.util.ArrayList;

import unnamed.AgreementHelper;
import unnamed.BaseFragmentPagerAdapter;
import unnamed.BookmarkAdapter;
import unnamed.BookmarkFragment;
import unnamed.BookmarkHistoryCallback;
import unnamed.BookmarkItem;
import unnamed.BrowserDetector;
import unnamed.ConsentChecker;
import unnamed.EditableListFragment;
import unnamed.HistoryAdapter;
import unnamed.HistoryFragment;
import unnamed.HomeSiteManager;
import unnamed.QuickLinkManager;
import unnamed.SavedPageFragment;
import unnamed.ThemeConfig;
import unnamed.ThemeHelper;
import unnamed.TaskExecutor;

public class BookMarkAndHistoryActivity extends ThemeBaseActivity implements View.OnClickListener, BookmarkHistoryCallback {

    private ViewPagerDisableScroll viewPager;
    private TitleBar titleBar;
    private EditListTitleView editBar;
    private LinearLayout deleteButton;
    private ImageView rightImage;
    private ImageView backIcon;
    private PagerSlidingTabStrip indicator;
    private LinearLayout tabTitleLayout;


    /**
     * titles and pages are parallel lists indexed by pager position: 0 bookmarks, 1 history, 2
     * saved pages.
     */
    ArrayList<String> titles;
    ArrayList<EditableListFragment> pages;

    private boolean skipCreate;
    /**
     * True when the intent already carried the installed-browser flags, so no detection task is
     * started.
     */
    private boolean browserInstalledChecked = false;

    /**
     * Written by the worker thread or from the intent, and read by the handler after message 1.
     */
    private boolean androidBrowserInstalled;
    private boolean chromeInstalled;
    private boolean inEditMode;

    /**
     * Set when a home site or page data changes; finish turns it into RESULT_OK.
     */
    private boolean resultChanged;

    private BookmarkFragment bookmarkFragment;
    private HistoryFragment historyFragment;

    private EditListTitleView.OnViewClickListener editListListener = new EditListTitleView.OnViewClickListener() {
        @Override
        public void onSelectAll(boolean isSelectedAll) {
            if (isSelectedAll) {
                updateSelectedCount(pages.get(getCurrentPageIndex()).getItemCount());
            } else {
                updateSelectedCount(0);
            }
            pages.get(getCurrentPageIndex()).setSelectAll(isSelectedAll);
        }

        @Override
        public void onCancel() {
            exitEditMode();
        }
    };

    /**
     * Created on the main thread along with the activity, so handleMessage runs there and may
     * touch the fragment; message 1 means the installed-browser flags are ready.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (bookmarkFragment != null) {
                        bookmarkFragment.updateImportOptions(androidBrowserInstalled, chromeInstalled);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The two consent gates and the agreement gate each call super.onCreate without building
        // views, so every view field stays null; skipCreate records this for onDestroy.
        boolean consentRequired = ConsentChecker.isConsentRequired(getApplicationContext());
        if (!ConsentChecker.isCollectionAllowed(consentRequired, getClass().getName())) {
            skipCreate = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (!ConsentChecker.isSharingAllowed(consentRequired, getClass().getName())) {
            skipCreate = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (AgreementHelper.getAgreementStatus(this) != 0) {
            skipCreate = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_history);

        viewPager = (ViewPagerDisableScroll) findViewById(R.id.view_pager);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        backIcon = (ImageView) findViewById(R.id.back_icon);
        rightImage = (ImageView) findViewById(R.id.right_image);
        backIcon.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        deleteButton = (LinearLayout) findViewById(R.id.delete_btn);
        deleteButton.setOnClickListener(this);
        View deleteLine = findViewById(R.id.delete_line);
        deleteLine.setBackgroundColor(ThemeConfig.getInstance().nightMode ? 0x1affffff : 0x1a000000);

        editBar = (EditListTitleView) findViewById(R.id.edit_bar);
        editBar.setViewClickListener(editListListener);
        tabTitleLayout = (LinearLayout) findViewById(R.id.tab_title_layout);

        pages = new ArrayList<EditableListFragment>(3);
        titles = new ArrayList<String>(3);

        bookmarkFragment = new BookmarkFragment();
        // viewMode 1 is set on both fragments; the history adapter only gets it here if it already
        // exists.
        bookmarkFragment.viewMode = 1;
        bookmarkFragment.setNightMode(ThemeConfig.getInstance().nightMode);
        historyFragment = new HistoryFragment();
        historyFragment.viewMode = 1;
        if (historyFragment.adapter != null) {
            historyFragment.adapter.viewMode = 1;
        }
        historyFragment.setNightMode(ThemeConfig.getInstance().nightMode);

        pages.add(0, bookmarkFragment);
        pages.add(1, historyFragment);
        SavedPageFragment savedPageFragment = new SavedPageFragment();
        savedPageFragment.setNightMode(ThemeConfig.getInstance().nightMode);
        pages.add(2, savedPageFragment);
        titles.add(0, appContext.getString(R.string.menu_bookmark));
        titles.add(1, appContext.getString(R.string.search_history_title));
        titles.add(2, appContext.getString(R.string.saved_page_title));

        // getItem returns null and getPageTitle an empty string for positions past the lists, e.g.
        // position 3 with three pages.
        BaseFragmentPagerAdapter pagerAdapter = new BaseFragmentPagerAdapter(getFragmentManager()) {
            @Override
            public int getCount() {
                return pages == null ? 0 : pages.size();
            }

            @Override
            public Fragment getItem(int position) {
                return pages != null && pages.size() > position ? (Fragment) pages.get(position) : null;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles != null && titles.size() > position ? titles.get(position) : "";
            }
        };
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Leaving edit mode first restores the title bar and pager scrolling; then the
                // page now shown loads its data, and the edit icon is enabled or dimmed for its
                // item count.
                exitEditMode();
                refreshCurrentFragment();
                updateDeleteButton();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Night mode applies fixed colours; otherwise the theme helper styles each view, and the
        // edit bar takes the theme's start colour unless the theme is the default one.
        if (ThemeConfig.getInstance().nightMode) {
            findViewById(R.id.container).setBackgroundColor(0xff12171a);
            ((TextView) findViewById(R.id.delete_text)).setTextColor(0xfff83e5e);
            editBar.setBackgroundColor(0xff7e7ee3);
            indicator.setTextColor(0xff656972);
            indicator.setIndicatorColor(0xff7e7ee3);
            ((ImageView) findViewById(R.id.right_image)).setColorFilter(0xff656972);
        } else {
            ThemeHelper.getInstance(appContext).applyIconTheme((ImageView) findViewById(R.id.right_image));
            ThemeHelper.getInstance(appContext).applyThemeBackground(findViewById(R.id.container), this);
            ThemeHelper.getInstance(appContext).applyTextTheme((TextView) findViewById(R.id.delete_text));
            ThemeHelper.getInstance(appContext).applyTabStripTheme(indicator);
            ThemeHelper themeManager = ThemeHelper.getInstance(appContext);
            if (themeManager.theme != null && !themeManager.theme.isDefault) {
                editBar.setBackgroundColor(themeManager.theme.startColor);
            } else {
                editBar.setBackgroundColor(0xff7e7ee3);
            }
        }
        Intent intent = getIntent();
        int currentPageIndex;
        if (intent != null) {
            // pageIndex picks the first page shown, 0 when missing.
            currentPageIndex = intent.getIntExtra("pageIndex", 0);
            browserInstalledChecked = intent.getBooleanExtra("browser_installed_check", false);
            if (browserInstalledChecked) {
                androidBrowserInstalled = intent.getBooleanExtra("android_browser_installed", false);
                chromeInstalled = intent.getBooleanExtra("chrome_installed", false);
            }
        } else {
            currentPageIndex = 0;
        }
        viewPager.setCurrentItem(currentPageIndex);

        // Without flags from the intent, detection runs on the executor because it queries the
        // content resolver and installed packages; either way the bookmark page is updated only
        // through message 1 on the main thread.
        if (!browserInstalledChecked) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    boolean androidInstalled = BrowserDetector.isAndroidBrowserInstalled(appContext.getContentResolver());
                    boolean chromeInstalled2 = BrowserDetector.isChromeInstalled(appContext);
                    androidBrowserInstalled = androidInstalled;
                    chromeInstalled = chromeInstalled2;
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                }
            });
        } else if (handler != null) {
            handler.sendEmptyMessage(1);
        }

        // Loads data for the page chosen by pageIndex.
        refreshCurrentFragment();
        ThemeHelper.getInstance(appContext).applyStatusBarTheme(this);
    }

    /**
     * Formats the pager_select_title string with the count, e.g. 3 for three selected items, and
     * shows it in the edit bar.
     */
    void updateSelectedCount(int count) {
        String content = appContext.getString(R.string.pager_select_title);
        String countInfo = String.format(content, count);
        editBar.setSelectedCountText(countInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Only a fully created activity has a handler message to drop; removing message 1 stops
        // the handler from updating the bookmark page after destruction.
        if (skipCreate) {
            super.onDestroy();
        } else {
            super.onDestroy();

            if (handler != null) {
                handler.removeMessages(1);
            }
        }
    }

    /**
     * viewPager is null when onCreate returned early, so nothing is loaded then.
     */
    final void refreshCurrentFragment() {
        if (viewPager != null) {
            pages.get(getCurrentPageIndex()).loadData();
        }
    }

    @Override
    public void finish() {
        // The result must be set before super.finish for it to reach the caller.
        if (resultChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results that carry data are handled; request 4098 returns an edited
        // bookmark.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 4098:
                if (bookmarkFragment != null) {
                    if (bookmarkFragment.adapter != null) {
                        BookmarkAdapter adapter = bookmarkFragment.adapter;
                        String name = data.getStringExtra("com.selvivo.browser.EDIT.name");
                        String url = data.getStringExtra("com.selvivo.browser.EDIT.url");
                        // The edited bookmark is found by the adapter's editPosition, updated in
                        // memory, saved by id, and then the list is redrawn.
                        BookmarkItem item = adapter.getBookmark(adapter.editPosition);
                        item.url = url;
                        item.name = name;
                        BookmarkAdapter.updateBookmark(item.id, item.name, item.url);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            // Enters edit mode: the edit bar replaces the title bar and tabs, the counter restarts
            // at 0, and pager scrolling is disabled so the page cannot change while items are
            // selected.
            case R.id.right_image:
                editBar.setIsSelectedAll(false);
                updateSelectedCount(0);
                inEditMode = true;
                titleBar.setVisibility(View.GONE);
                editBar.setVisibility(View.VISIBLE);
                updateSelectedCount(0);
                deleteButton.setVisibility(View.VISIBLE);
                tabTitleLayout.setVisibility(View.GONE);
                viewPager.setDisableScroll(true);
                pages.get(getCurrentPageIndex()).setEditMode(true);
                break;
            case R.id.back_icon:
                finish();
                break;
            case R.id.delete_btn:
                // Deletes the selected items of the current page, checks again whether the edit
                // icon stays enabled, then leaves edit mode.
                pages.get(getCurrentPageIndex()).deleteSelected();
                updateDeleteButton();
                exitEditMode();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, in this order of priority: leave edit mode, else close an open
        // bookmark or history item menu, else finish. Other keys go to the default handling.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (inEditMode) {
                    exitEditMode();
                    return ret;
                }
                boolean handled = false;
                if (bookmarkFragment != null) {
                    BookmarkAdapter bookmarkAdapter = bookmarkFragment.adapter;
                    // close an open item menu before leaving the page
                    if (bookmarkAdapter != null && bookmarkAdapter.menuPopup != null
                            && bookmarkAdapter.menuPopup.isShowing()) {
                        bookmarkAdapter.menuPopup.dismiss();
                        handled = true;
                    }
                    if (handled) {
                        return true;
                    }
                }
                if (historyFragment != null) {
                    HistoryAdapter historyAdapter = historyFragment.adapter;
                    if (historyAdapter != null && historyAdapter.menuPopup != null
                            && historyAdapter.menuPopup.isShowing()) {
                        historyAdapter.menuPopup.dismiss();
                        handled = true;
                    }
                    if (handled) {
                        return true;
                    }
                }
                finish();
                return ret;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    /**
     * Resets the UI and the edit and selection state of the page shown now; other pages are not
     * touched.
     */
    private void exitEditMode() {
        inEditMode = false;
        titleBar.setVisibility(View.VISIBLE);
        editBar.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        editBar.setIsSelectedAll(false);
        updateSelectedCount(0);
        tabTitleLayout.setVisibility(View.VISIBLE);
        viewPager.setDisableScroll(false);
        int currentIndex = getCurrentPageIndex();
        pages.get(currentIndex).setEditMode(false);
        pages.get(currentIndex).setSelectAll(false);
    }

    /**
     * Dims and disables the right_image edit icon when the current page is empty, e.g. a count of
     * 0 gives alpha 0.2, and restores full alpha and enables it otherwise.
     */
    private void updateDeleteButton() {
        int index = getCurrentPageIndex();
        int count = pages.get(index).getItemCount();
        if (count > 0) {
            rightImage.setAlpha(1f);
            rightImage.setEnabled(true);
        } else {
            rightImage.setAlpha(0.2f);
            rightImage.setEnabled(false);
        }
    }

    private int getCurrentPageIndex() {
        // Falls back to page 0 when the pager was never set up.
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    @Override
    public final void openUrl(String url) {
        // Opens the URL in the main browser activity with load_in_current; on the saved-pages tab
        // it also passes the URL as the saved page file name. This screen then finishes.
        Intent intent = new Intent(this, SuperBrowserActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.putExtra("load_in_current", true);
        if (getCurrentPageIndex() == 2) {
            intent.putExtra("extra_saved_page_file_name", url);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public final void addToQuickLinks(String title, String url) {
        QuickLinkManager.getInstance(appContext).addQuickLink(url, title, "", -1,
                false, "",
                "");
    }

    @Override
    public final void updateHomeSite(String name, boolean toHome) {
        // Marks the result as changed so the caller learns of the home site update.
        HomeSiteManager.getInstance().update(name, toHome);
        resultChanged = true;
    }

    @Override
    public final void onSelectAllChanged(boolean selected) {
        // Keeps the edit bar's select-all box in step with the page.
        editBar.setIsSelectedAll(selected);
    }

    @Override
    public final void onItemCountChanged() {
        updateDeleteButton();
    }

    @Override
    public final void onDataChanged() {
        resultChanged = true;
    }

    @Override
    public final void onHistoryEmpty() {
        // Dims the edit icon only while the history tab is shown, since the other tabs' items are
        // not affected.
        if (getCurrentPageIndex() == 1) {
            if (rightImage != null) {
                rightImage.setAlpha(0.2f);
                rightImage.setEnabled(false);
            }
        }
    }

    @Override
    public final void onSelectedCountChanged(int selectedCount) {
        // Keeps the edit bar counter in step with the page's selection.
        updateSelectedCount(selectedCount);
    }
}
