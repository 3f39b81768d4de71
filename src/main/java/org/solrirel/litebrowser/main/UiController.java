package org.solrirel.litebrowser.main;

import android.view.MotionEvent;

/**
 * The old browser screen's view side, driven by LiteBrowserActivity.
 */
public interface UiController {

    void onStart();

    void onTouchEvent(MotionEvent event);

    /** portrait is true in portrait orientation, false in landscape. */
    void onOrientationChanged(boolean portrait);

    /** The controller opened a page in its web view. */
    void onPageOpened();
}
