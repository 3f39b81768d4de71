package org.solrirel.litebrowser.main;

import android.app.Activity;

/**
 * The old browser screen's controller under the name LiteBrowserActivity and DownloadService use;
 * it is the MainController the old home page's views are handed.
 */
public class MainUtil extends MainController {

    public MainUtil(Activity activity) {
        super(activity);
    }
}
