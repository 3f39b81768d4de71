package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;

/**
 * The main view as the activity, the controllers, the tabs and the tab manager see it.
 */
public interface TabEventListener {
    // activity lifecycle and input
    void onStart();

    void onResume();

    void onPause();

    void onDestroy();

    void onOrientation(String orientation);

    void onLandscape(boolean portrait);

    void onFirstFocus();

    void onRefocus();

    void onTouch(MotionEvent event);

    void onContentChanged();

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    // search and menu
    void showSearch(String text, boolean selectAll);

    void setSearchText(String text);

    /** A long press on the fully selected address: the copy / paste choices. */
    void showSelectionMenu();

    void toggleMenu();

    void onMenuShown(boolean shown);

    void onMenuRefresh();

    void onMenuDismissed();

    void onMenuHidden();

    void onNightChanged(boolean night);

    void onAdShown(boolean hide);

    void onAdStateChanged(boolean completeFinish);

    // tabs
    void openNewTab(boolean incognito);

    void exitTabManager(boolean animate);

    void onTabSelected(Bitmap bitmap, int position, boolean incognito);

    void onTabChanged(OnUrlClick tab);

    // the page of a tab
    void onPageStarted(OnUrlClick tab, String url);

    void onProgressChanged(OnUrlClick tab, int progress);

    void onTitleChanged(OnUrlClick tab, String title);

    void onPageFinished(OnUrlClick tab, String url);

    boolean isCustomViewShowing();

    void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void hideCustomView();

    // downloads and bookmarks
    void onDownloadStarted(String fileName);

    void onBookmarkChanged(String url, boolean bookmarked);
}
