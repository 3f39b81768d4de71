/*
 * Builds the home page's grid of top sites from TopSiteManager, four cells to a row, and always
 * ends the grid with one "add" cell. A tap on a site opens its address through controller. A long
 * press, or a tap on the add cell, starts HomeTopSiteAddActivity for result. When the hosting
 * activity receives that result, it must pass it to onTopSiteResult, which saves the site and
 * rebuilds the grid. Height changes go to listener after the layout pass.
 */
package com.selvivo.browser.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivo.browser.R;

import java.util.List;

import unnamed.ActionController;
import unnamed.ToastUtils;
import unnamed.TopSiteManager;

/**
 * The home page's top sites, four a row, and a last cell that adds one. A tap opens the site, a
 * long press edits it on HomeTopSiteAddActivity; the screen's answer comes back through
 * onTopSiteResult (request 4104).
 */
public class HomeHotSiteView extends LinearLayout {
    /**
     * Request code used with startActivityForResult; the host activity matches its result against
     * this value before calling onTopSiteResult.
     */
    public static final int REQUEST_TOP_SITE = 4104;
    private static final int PER_ROW = 4;
    /**
     * Optional; told the new height whenever the view's size changes.
     */
    private HotSiteInitListener listener;
    /**
     * Optional; site taps do nothing until it is set.
     */
    private ActionController controller;

    public interface HotSiteInitListener {
        void onHotSiteHeightChanged(int height);
    }

    public HomeHotSiteView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The grid is built at construction, so it exists before any listener or controller is
        // attached.
        refresh();
    }

    public void setHotSiteInitListener(HotSiteInitListener listener) {
        this.listener = listener;
    }

    public void setController(ActionController controller) {
        this.controller = controller;
    }

    public void refresh() {
        removeAllViews();
        List<TopSiteManager.Site> sites = TopSiteManager.getInstance().getSites();
        LinearLayout row = null;
        // The loop runs one step past the last site so there is room for the add cell. With 5
        // sites, i runs from 0 to 5: rows start at i = 0 and i = 4, and the second row holds site
        // 5 and the add cell.
        for (int i = 0; i <= sites.size(); i++) {
            // A new row begins every fourth cell, so row is never null when the cell is added
            // below.
            if (i % PER_ROW == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView cell = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.home2_top_site_item, row, false);
            if (i < sites.size()) {
                bindSite(cell, sites.get(i));
            } else {
                // The add cell has no long press and opens the editor with no site, which means a
                // new entry.
                cell.setText(R.string.home2_add_top_site);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openEditor(null);
                    }
                });
            }
            row.addView(cell);
        }
    }

    private void bindSite(TextView cell, final TopSiteManager.Site site) {
        cell.setText(site.title);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller != null) {
                    controller.openUrl(site.url);
                }
            }
        });
        cell.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the click listener does not also open
                // the site.
                openEditor(site);
                return true;
            }
        });
    }

    void openEditor(TopSiteManager.Site site) {
        Intent intent = new Intent(getContext(), HomeTopSiteAddActivity.class);
        // Extras are set only when editing an existing site; without them the editor treats the
        // request as a new site.
        if (site != null) {
            intent.putExtra("extra_data_top_site_id", site.id);
            intent.putExtra("extra_data_top_site_key", site.key);
            intent.putExtra("extra_data_top_site_text", site.url);
        }
        // startActivityForResult needs an Activity, so when the view sits in any other context,
        // the tap does nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).startActivityForResult(intent, REQUEST_TOP_SITE);
        }
    }

    /**
     * The add screen's answer: the site is saved and the cells rebuilt, or a toast says the
     * address was refused.
     */
    public void onTopSiteResult(Intent data) {
        // saveSite reads the result intent; the grid is rebuilt only when the site was accepted.
        if (TopSiteManager.getInstance().saveSite(data)) {
            refresh();
        } else {
            // When saveSite refuses the site, the grid is left as it was.
            ToastUtils.show(getContext(), getContext().getString(R.string.home2_top_site_refused));
        }
    }

    @Override
    protected void onSizeChanged(int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Told after the layout pass, since the listener changes the list being laid out.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onHotSiteHeightChanged(h);
                }
            }
        });
    }
}
