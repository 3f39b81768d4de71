/*
 * Shows up to eight pages from the browser provider's bookmarks table, ordered by visit count.
 * Only rows with a visit count above zero and folder 0 are used. Each row's text is the page
 * title, or the address when the title is empty, and a tap opens that address through controller.
 * refresh rebuilds the rows and resets count, which hasVisitedSites reads.
 */
package com.selvivo.browser.homepage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivo.browser.R;

import unnamed.ActionController;

/**
 * The home page's most visited card: the pages of BrowserProvider's bookmarks table visited most,
 * each opening its address on a tap.
 */
public class HomeMostVisitView extends LinearLayout {
    static final Uri BOOKMARKS_URI = Uri.parse("content://com.su.per.speed.browser.provider.Browser/bookmarks");
    private static final int MAX = 8;
    private ActionController controller;
    /**
     * Number of rows added by the last refresh.
     */
    private int count;

    public HomeMostVisitView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        refresh();
    }

    public void setController(ActionController controller) {
        this.controller = controller;
    }

    /**
     * Reflects the last refresh only; it does not query the provider again.
     */
    public boolean hasVisitedSites() {
        return count > 0;
    }

    public void refresh() {
        removeAllViews();
        // count is reset before the query, so a failed or empty query leaves it at zero.
        count = 0;
        Cursor cursor = null;
        try {
            cursor = getContext().getContentResolver().query(BOOKMARKS_URI, new String[]{"title", "url"},
                    "visite > ? AND folder = ?", new String[]{"0", "0"}, "visite DESC");
            // The loop stops at MAX rows or when the cursor runs out; a null cursor adds no rows.
            while (cursor != null && cursor.moveToNext() && count < MAX) {
                addRow(cursor.getString(0), cursor.getString(1));
                count++;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void addRow(String title, final String url) {
        TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.home2_most_visit_item, this, false);
        // A page with no title shows its address instead.
        row.setText(TextUtils.isEmpty(title) ? url : title);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller != null) {
                    controller.openUrl(url);
                }
            }
        });
        addView(row);
    }
}
