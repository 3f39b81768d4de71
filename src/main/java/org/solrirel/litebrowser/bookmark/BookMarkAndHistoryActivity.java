/*
 * Hosts a two-page pager with a bookmark list at index 0 and a history list at index 1, and a
 * title bar that switches between a browse layout and an edit layout. The starting page comes from
 * the "pageIndex" intent extra. Page changes update currentTab, which the enter, exit, select-all
 * and delete actions all read to pick the fragment they forward to. The fragments call back
 * through the BookmarkEditCallback methods to open URLs, sync the select-all checkbox, refresh the
 * edit button and flag changes, and finish turns a flagged change into RESULT_OK.
 */
package org.solrirel.litebrowser.bookmark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.p;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.su.per.speed.browser.R;

import java.util.ArrayList;

import org.solrirel.litebrowser.main.LiteBrowserActivity;
import org.solrirel.litebrowser.main.TabManager;
import com.selvivo.browser.privacy.ui.activity.PatternActivity;
import com.selvivo.browser.privacy.ui.activity.PrivacyBaseActivity;
import com.selvivo.browser.widgets.ViewPagerDisableScroll;

import unnamed.PasswordManager;
import unnamed.TintedDrawable;

/**
 * The screen's state lives in currentTab, inEditMode and allSelected; the title bar views are
 * switched together by enterEditMode and exitEditMode.
 */
public class BookMarkAndHistoryActivity extends PrivacyBaseActivity implements
        View.OnClickListener, BookmarkEditCallback {

    private Context appContext;
    private FrameLayout backBtnLayout;
    private FrameLayout selectBtnLayout;
    private FrameLayout deleteBtnLayout;
    private TextView cancelEditView;
    private FrameLayout editBtnLayout;
    private ImageView editIcon;
    private ImageView backIcon;
    private LinearLayout tabTitleLayout;
    private ImageView selectIcon;
    private LinearLayout historyTab;
    private LinearLayout bookmarkTab;
    private HistoryFragment historyFragment;
    private BookmarkFragment bookmarkFragment;
    private ViewPagerDisableScroll viewPager;
    private long resumeTime = 0;
    /**
     * Index 0 is always the BookmarkFragment and index 1 the HistoryFragment; every cast by
     * position in this class relies on that order.
     */
    private ArrayList<android.support.v4.app.i> fragments;
    /**
     * 0 for bookmarks, 1 for history; updateTabState keeps it in step with the pager.
     */
    private int currentTab;
    private LinearLayout titleBar;
    /**
     * Mirrors the select-all checkbox; it is flipped here and can also be overwritten from the
     * callback side through setAllSelectedState.
     */
    private boolean allSelected;
    private boolean inEditMode;
    private FrameLayout passwordBtnLayout;
    /**
     * Set when a URL is opened in a tab or onResultChanged is called; finish reads it.
     */
    private boolean resultChanged;
    private ImageView passwordIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.lite_activity_bookmark_history);
        appContext = getApplicationContext();
        viewPager = (ViewPagerDisableScroll) findViewById(R.id.view_pager);
        titleBar = (LinearLayout) findViewById(R.id.title_bar);
        backBtnLayout = (FrameLayout) findViewById(R.id.back_btn_layout);
        backBtnLayout.setOnClickListener(this);
        backIcon = (ImageView) findViewById(R.id.back);
        TintedDrawable tintedBackIcon = new TintedDrawable(appContext.getResources().getDrawable(R.drawable.icon_back_white),
                appContext.getResources().getColor(R.color.lite_white), appContext.getResources().getColor(R.color.lite_black_text));
        backIcon.setImageDrawable(tintedBackIcon);
        PasswordManager passwordManager = PasswordManager.getInstance(appContext);
        boolean passwordEnabled = passwordManager.isPasswordEnabled();
        passwordBtnLayout = (FrameLayout) findViewById(R.id.password_btn_layout);
        passwordBtnLayout.setOnClickListener(this);
        passwordIcon = (ImageView) findViewById(R.id.password_btn);
        passwordIcon.setImageResource(R.drawable.password_lock_icon);
        // The password button is shown only when PasswordManager reports a password enabled, and
        // GONE otherwise so it takes no space. This is checked once here, so a change made while
        // the screen is open shows only after the activity is recreated.
        if (passwordEnabled) {
            passwordBtnLayout.setVisibility(View.VISIBLE);
        } else {
            passwordBtnLayout.setVisibility(View.GONE);
        }
        editBtnLayout = (FrameLayout) findViewById(R.id.edit_btn_layout);
        editBtnLayout.setOnClickListener(this);
        editIcon = (ImageView) findViewById(R.id.edit);
        TintedDrawable tintedEditIcon = new TintedDrawable(appContext.getResources().getDrawable(R.drawable.lite_bookmark_edit_icon),
                appContext.getResources().getColor(R.color.lite_white), appContext.getResources().getColor(R.color.lite_black_text));
        editIcon.setImageDrawable(tintedEditIcon);
        selectBtnLayout = (FrameLayout) findViewById(R.id.select_btn_layout);
        selectBtnLayout.setOnClickListener(this);
        selectIcon = (ImageView) findViewById(R.id.select);
        deleteBtnLayout = (FrameLayout) findViewById(R.id.delete_btn_layout);
        deleteBtnLayout.setOnClickListener(this);
        cancelEditView = (TextView) findViewById(R.id.cancel_edit);
        cancelEditView.setOnClickListener(this);
        bookmarkTab = (LinearLayout) findViewById(R.id.tab_bookmark);
        bookmarkTab.setOnClickListener(this);
        historyTab = (LinearLayout) findViewById(R.id.tab_history);
        tabTitleLayout = (LinearLayout) findViewById(R.id.tab_title_layout);
        // Positions are fixed by the explicit add(0, …) and add(1, …) calls below.
        fragments = new ArrayList<>(2);
        // The fields may already hold fragments stored by the a(fragment) override below; only a
        // missing one is created here.
        if (bookmarkFragment == null)
            bookmarkFragment = new BookmarkFragment();
        if (historyFragment == null)
            historyFragment = new HistoryFragment();
        fragments.add(0, bookmarkFragment);
        fragments.add(1, historyFragment);
        // In the anonymous adapter, b() gives the page count from fragments, 0 when the list is
        // null. a(position) returns the fragment at that position, or null for a position past the
        // end.
        p adapter = new p(
                e()) {

            @Override
            public int b() {
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public android.support.v4.app.i a(int position) {
                if (fragments != null && fragments.size() > position) {
                    return fragments.get(position);
                }
                return null;
            }

        };
        viewPager.setAdapter(adapter);
        // Defaults to the bookmarks page; getIntExtra also yields 0 when the "pageIndex" extra is
        // absent.
        currentTab = 0;
        Intent intent = getIntent();
        if (intent != null) {
            currentTab = intent.getIntExtra("pageIndex", 0);
        }
        // Moving the pager and marking the tab header are both done here, so the header matches
        // the starting page without relying on the page listener.
        selectTab(currentTab);
        updateTabState(currentTab);
        viewPager.setOnPageChangeListener(new ViewPager.e() {

            @Override
            public void b(int arg0) {

            }

            @Override
            public void a(int arg0, float arg1, int arg2) {

            }

            // Switches on arg0 as a page index. For 0 or 1 it marks the header and refreshes that
            // page's fragment; any other value marks the bookmark tab with no refresh.
            @Override
            public void a(int arg0) {

                switch (arg0) {
                    case 0:
                        updateTabState(0);
                        refreshCurrentFragment();
                        break;
                    case 1:
                        updateTabState(1);
                        refreshCurrentFragment();
                        break;
                    default:
                        updateTabState(0);
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Calls the superclass first, then keeps any HistoryFragment or BookmarkFragment handed in,
     * replacing the one in the field. Null and other fragment types are ignored.
     */
    @Override
    public void a(android.support.v4.app.i fragment) {
        super.a(fragment);

        if (fragment != null) {
            if (fragment instanceof HistoryFragment ) {
                historyFragment = (HistoryFragment) fragment;
            } else if (fragment instanceof BookmarkFragment) {
                bookmarkFragment = (BookmarkFragment) fragment;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void selectTab(int tab) {
        viewPager.setCurrentItem(tab);
    }

    /**
     * Records the tab and sets the header's selected states: 1 selects history and clears
     * bookmark, 0 selects bookmark, and any other value only changes currentTab.
     */
    private void updateTabState(int tab) {
        currentTab = tab;
        if (tab == 1) {
            bookmarkTab.setSelected(false);
            historyTab.setSelected(true);
        } else if (tab == 0) {
            bookmarkTab.setSelected(true);
        }
    }

    /**
     * Casts by position, so it depends on the fixed order of fragments; a currentTab other than 0
     * or 1 does nothing.
     */
    private void refreshCurrentFragment() {
        if (this.currentTab == 1) {
            ((HistoryFragment) fragments.get(1)).refresh();
        } else if (this.currentTab == 0) {
            ((BookmarkFragment) fragments.get(0)).refresh();
        }
    }

    /**
     * RESULT_OK is set only when resultChanged; otherwise the result stays at whatever was set
     * before, by default RESULT_CANCELED.
     */
    @Override
    public void finish() {
        if (resultChanged)
            setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.tab_bookmark:
                    selectTab(0);
                    break;
                case R.id.back_btn_layout:
                    finish();
                    break;
                case R.id.edit_btn_layout:
                    enterEditMode();
                    break;
                case R.id.select_btn_layout:
                    toggleSelectAll();
                    break;
                case R.id.delete_btn_layout:
                    // deleteSelected runs before exitEditMode, which turns off the fragment's edit
                    // mode and clears its select-all.
                    deleteSelected();
                    exitEditMode();
                    break;
                case R.id.cancel_edit:
                    exitEditMode();
                    break;
                case R.id.password_btn_layout:
                    // PatternActivity opens on top, and this activity stays open beneath it.
                    Intent intent = new Intent(this, PatternActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Resets select-all to unchecked and swaps the title bar to the edit layout. The tab titles go
     * INVISIBLE, not GONE, so they keep their space. Only the current fragment is put into edit
     * mode.
     */
    private void enterEditMode() {
        allSelected = false;
        selectIcon.setImageResource(R.drawable.lite_checkbox_uncheck_bg_white);
        inEditMode = true;
        titleBar.setBackgroundColor(appContext.getResources().getColor(R.color.lite_blue));
        backBtnLayout.setVisibility(View.GONE);
        editBtnLayout.setVisibility(View.GONE);
        selectBtnLayout.setVisibility(View.VISIBLE);
        deleteBtnLayout.setVisibility(View.VISIBLE);
        cancelEditView.setVisibility(View.VISIBLE);
        tabTitleLayout.setVisibility(View.INVISIBLE);
        // Swiping is locked so the page, and with it currentTab, cannot change while editing.
        viewPager.setDisableScroll(true);
        if (currentTab == 1) {
            ((HistoryFragment) fragments.get(1)).setEditMode(true);
        } else if (currentTab == 0) {
            ((BookmarkFragment) fragments.get(0)).setEditMode(true);
        }
    }

    /**
     * Reverses each view change made by enterEditMode and unlocks swiping, then turns off edit
     * mode and clears select-all on the current fragment. The select icon image is reset the next
     * time enterEditMode runs.
     */
    private void exitEditMode() {
        inEditMode = false;
        titleBar.setBackgroundColor(appContext.getResources().getColor(android.R.color.transparent));
        backBtnLayout.setVisibility(View.VISIBLE);
        editBtnLayout.setVisibility(View.VISIBLE);
        selectBtnLayout.setVisibility(View.GONE);
        deleteBtnLayout.setVisibility(View.GONE);
        cancelEditView.setVisibility(View.GONE);
        tabTitleLayout.setVisibility(View.VISIBLE);
        viewPager.setDisableScroll(false);
        if (currentTab == 1) {
            ((HistoryFragment) fragments.get(1)).setEditMode(false);
        } else if (currentTab == 0) {
            ((BookmarkFragment) fragments.get(0)).setEditMode(false);
        }
        allSelected = false;
        if (currentTab == 1) {
            ((HistoryFragment) fragments.get(1)).setAllSelected(false);
        } else if (currentTab == 0) {
            ((BookmarkFragment) fragments.get(0)).setAllSelected(false);
        }

    }

    /**
     * Flips the flag, swaps the checkbox image and pushes the value to the current fragment.
     * Example: after enterEditMode the flag is false, so one tap sets true and shows
     * lite_checkbox_on, and a second tap returns to false.
     */
    private void toggleSelectAll() {
        allSelected = !allSelected;
        if (allSelected) {
            selectIcon.setImageResource(R.drawable.lite_checkbox_on);
        } else {
            selectIcon.setImageResource(R.drawable.lite_checkbox_uncheck_bg_white);
        }
        if (currentTab == 1) {
            ((HistoryFragment) fragments.get(1)).setAllSelected(allSelected);
        } else if (currentTab == 0) {
            ((BookmarkFragment) fragments.get(0)).setAllSelected(allSelected);
        }
    }

    private void deleteSelected() {
        if (currentTab == 1) {
            ((HistoryFragment) fragments.get(1)).deleteSelected();
        } else if (currentTab == 0) {
            ((BookmarkFragment) fragments.get(0)).deleteSelected();
        }
        // Re-checks the edit button after the deletion, since the bookmark count may now be zero.
        updateEditButton();
    }

    /**
     * Only the bookmarks page is handled. With at least one bookmark the icon is opaque and the
     * button enabled; with zero it is dimmed to 0.3 alpha and disabled. On the history page
     * nothing changes here.
     */
    private void updateEditButton() {
        if (currentTab == 0) {
            if (((BookmarkFragment) fragments.get(0)).getBookmarkCount() > 0) {
                editIcon.setAlpha(1.0f);
                editBtnLayout.setEnabled(true);
            } else {
                editIcon.setAlpha(0.3f);
                editBtnLayout.setEnabled(false);
            }
        }
    }

    /**
     * Sends the URL to LiteBrowserActivity as an ACTION_VIEW intent with "load_in_current" set to
     * true, then closes this screen. resultChanged is not touched on this path.
     */
    @Override
    public void openUrl(String url) {
        Intent intent = new Intent(this, LiteBrowserActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.putExtra("load_in_current", true);
        startActivity(intent);
        finish();
    }

    /**
     * Hands the URL to the TabManager singleton and keeps this screen open; marking resultChanged
     * makes finish report RESULT_OK.
     */
    @Override
    public void openUrlInTab(String url, boolean forceNewTab) {
        TabManager.getInstance(appContext).openUrl(url, forceNewTab);
        resultChanged = true;
    }

    /**
     * Sets the flag and the checkbox image together; the call is ignored while selectIcon is still
     * null before onCreate binds it.
     */
    @Override
    public void setAllSelectedState(boolean allSelected) {
        if (selectIcon != null) {
            if (allSelected) {
                this.allSelected = true;
                selectIcon.setImageResource(R.drawable.lite_checkbox_on);
            } else {
                this.allSelected = false;
                selectIcon.setImageResource(R.drawable.lite_checkbox_uncheck_bg_white);
            }
        }
    }

    @Override
    public void onEditStateChanged() {
        updateEditButton();
    }

    @Override
    public void onResultChanged(String actionStr) {
        resultChanged = true;
    }

    /**
     * Acts only on the history page, dimming the icon to 0.2 alpha and disabling the button; on
     * the bookmarks page the call does nothing.
     */
    @Override
    public void disableEditButton() {
        if (currentTab == 1) {
            if (editBtnLayout != null && editIcon != null) {
                editIcon.setAlpha(0.2f);
                editBtnLayout.setEnabled(false);
            }
        }
    }

    /**
     * The back key is consumed in both branches by returning true, so the default back handling
     * never runs; in edit mode it only leaves edit mode. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (inEditMode) {
                    exitEditMode();
                } else {
                    finish();
                }
                return true;
            default:
                break;

        }
        return super.onKeyDown(keyCode, event);
    }

}
