package org.solrirel.libexportedwebview.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The page-load bar above a web page: shown while loading, hidden once the page is complete.
 */
public class BrowserProgressBar extends ProgressBar {

    public BrowserProgressBar(Context context) {
        super(context);
    }

    public BrowserProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        setVisibility(progress >= getMax() ? GONE : VISIBLE);
    }
}
