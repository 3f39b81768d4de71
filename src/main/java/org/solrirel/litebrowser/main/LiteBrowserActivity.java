/*
 * Main browser screen that forwards lifecycle, key, menu, activity-result, new-intent and bookmark
 * events to a MainUtil, which is paired with a BrowserUi at creation. onStart also decides whether
 * the ad-block host file is refreshed or, when ad blocking is off, cleared. Every call into
 * browserHandler first checks it for null because onDestroy clears both references; after that,
 * forwards do nothing or fall back to the default Activity behaviour.
 */
package org.solrirel.litebrowser.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;

import com.rommel.rx.Rx;

import org.solrirel.litebrowser.adblock.AdBlockConfig;
import org.solrirel.litebrowser.adblock.AdBlockHostUpdater;
import org.solrirel.litebrowser.adblock.AdBlockRuleManager;
import org.solrirel.litebrowser.bookmark.BookmarkEditCallback;

import unnamed.BrowserStartHelper;
import unnamed.DownloadFileHelper;
import unnamed.PasswordManager;

public class LiteBrowserActivity extends Activity implements BookmarkEditCallback {

    private MainUtil browserHandler;

    private UiController uiController;

    private Context appContext;

    private boolean firstFocus = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = LiteBrowserActivity.this;

        // SafetyApplication is not this app's Application, so its context would be null here.
        Rx.init(getApplicationContext());

        // The handler is created first because BrowserUi takes it as an argument. The UI is then
        // handed back through setUiController before start, so each side holds the other when
        // starting.
        browserHandler = new MainUtil(this);
        uiController = new BrowserUi(this, browserHandler);

        browserHandler.setUiController(uiController);
        Bundle extras = getIntent().getBundleExtra("state");
        browserHandler.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        BrowserStartHelper.onStart();

        if (uiController != null) {
            uiController.onStart();
        }
        // This runs on every start, not only the first, so coming back to the app can trigger the
        // three-day ad-block check.
        checkAdBlockUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (browserHandler != null) {
            browserHandler.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (browserHandler != null) {
            browserHandler.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (browserHandler != null) {
            browserHandler.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (browserHandler != null) {
            browserHandler.onDestroy();
        }
        uiController = null;
        browserHandler = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (browserHandler != null) {
            browserHandler.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key the handler does not consume, and any key after the handler has been cleared,
        // marks the session expired and then gets default Activity handling.
        if (browserHandler == null || !browserHandler.onKeyDown(keyCode, event)) {
            PasswordManager.getInstance(appContext).setSessionExpired(true);
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is shown to the UI controller first, and the result of normal dispatch is
        // returned either way.
        uiController.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A single placeholder item gives the options menu something to open; what opening it does
        // is decided in onMenuOpened.
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (browserHandler == null) {
            return super.onMenuOpened(featureId, menu);
        }
        return browserHandler.onMenuOpened(featureId, menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (browserHandler != null) {
            browserHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation is read from the current resources rather than from newConfig. Landscape
        // passes false and portrait passes true; any other value changes nothing.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            if (uiController != null) {
                uiController.onOrientationChanged(false);
            }
        } else if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            if (uiController != null) {
                uiController.onOrientationChanged(true);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the first focus gain is used. The current time is stored under this key only when
        // the stored value reads back as 0, so later launches keep the first value.
        if (hasFocus && firstFocus) {
            firstFocus = false;
            long lastStartTime = DownloadFileHelper.getLong(getApplicationContext(), "sp_key_last_update_time", 0L);
            if (0 == lastStartTime) {
                DownloadFileHelper.putLong(getApplicationContext(), "sp_key_last_update_time", System.currentTimeMillis());
            }

        }
    }

    @Override
    public void openUrl(String url) {
        if (browserHandler != null) {
            browserHandler.openUrl(url);
        }
    }

    @Override
    public void onBookmarkSelected(String title, boolean isFolder) {
        if (browserHandler != null) {
            browserHandler.handleBookmarkSelected(title, isFolder);
        }
    }

    @Override
    public void onClearSelection(boolean needClearID) {
    }

    @Override
    public void onFolderSelected(String paramString) {
    }

    @Override
    public void onEditModeExited() {
    }

    @Override
    public void onEditModeEntered() {
    }

    // check if last time is the 3rd day since last update, if yes, update ad-block-host-file
    private void checkAdBlockUpdate() {
        // isAdBlockEnabled is checked twice. When enabled, an update may be started; when
        // disabled, the rules are cleared, the host file is deleted and the stored file version is
        // set back to 0.
        AdBlockConfig adBlockHost = AdBlockConfig.getInstance(appContext);
        if (adBlockHost.isAdBlockEnabled()) {
            if (PasswordManager.getInstance(appContext).isAdBlockAutoUpdate()) {
                long lastUpdateTime = PasswordManager.getInstance(appContext).getAdBlockUpdateTime();
                long currentTime = System.currentTimeMillis();
                // update if time now is more than 3 days since last update day
                if (currentTime - lastUpdateTime < 0 || currentTime - lastUpdateTime > 259200000L) {
                    AdBlockHostUpdater adBlockUpdater = AdBlockHostUpdater.getInstance(appContext);
                    // startUpdate runs only when the updater reports that it can update.
                    if (adBlockUpdater.canUpdate()) {
                        adBlockUpdater.startUpdate();
                    }
                }
            }
        }
        if (!adBlockHost.isAdBlockEnabled()) {
            AdBlockRuleManager.getInstance(appContext).clear();
            AdBlockHostUpdater.getInstance(appContext).deleteHostFile();
            DownloadFileHelper.putInt(appContext, "sp_ad_blocked_host_file_version", 0);
        }
    }
}
