/*
 * Serves exactly three views as the rows of a RecyclerView: the search bar, the top sites and the
 * banner. They are built once in the constructor and kept for the adapter's life. Each position is
 * its own view type, so onCreateViewHolder picks the row by type and binding has nothing to do.
 * The getters let the owner feed data into those views directly.
 */
package org.solrirel.litebrowser.homepage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.solrirel.litebrowser.homepage.views.HomeBigAdView;
import org.solrirel.litebrowser.homepage.views.HomeTopSitesView;
import org.solrirel.widgets.HomeSearchBar;

/**
 * The rows of the old home page's list: the search bar, the top sites (with most visited and
 * popular searches) and the banner.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final View[] rows;
    private final HomeSearchBar searchBar;
    private final HomeTopSitesView topSitesView;
    private final HomeBigAdView bigAdView;

    public HomeAdapter(Context context) {
        searchBar = new HomeSearchBar(context);
        topSitesView = new HomeTopSitesView(context);
        bigAdView = new HomeBigAdView(context);
        // Array order is both the row order and the view type: 0 is the search bar, 1 the top
        // sites, 2 the banner.
        rows = new View[]{searchBar, topSitesView, bigAdView};
    }

    public HomeSearchBar getSearchBar() {
        return searchBar;
    }

    public HomeTopSitesView getTopSitesView() {
        return topSitesView;
    }

    public HomeBigAdView getBigAdView() {
        return bigAdView;
    }

    @Override
    public int getItemViewType(int position) {
        // With the position as the type, the RecyclerView never hands one row's holder to another
        // position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = rows[viewType];
        // Sets full width and a height from the content here, because the views are built without
        // a parent.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    /**
     * The rows keep their own state, so nothing is bound per position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return rows.length;
    }
}
