package org.solrirel.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The old home page's search bar: the home search bar of this version, handed the old browser's
 * MainController (a BrowserUiController).
 */
public class HomeSearchBar extends com.selvivo.browser.homepage.HomeSearchBar {

    public HomeSearchBar(Context context) {
        super(context);
    }

    public HomeSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
