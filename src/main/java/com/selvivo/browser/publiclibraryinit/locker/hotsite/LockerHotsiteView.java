package com.selvivo.browser.publiclibraryinit.locker.hotsite;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.selvivo.browser.R;

import unnamed.TopSiteAdapter;
import unnamed.TopSiteRepository;

/**
 * Lock-screen card with the top sites of the "locker" position in a grid; a tap opens the site
 * in the browser (TopSiteAdapter).
 */
public class LockerHotsiteView extends LinearLayout {

    final GridView gridView;
    final TopSiteAdapter adapter;

    public LockerHotsiteView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.locker_hotsite_view, this);
        gridView = (GridView) findViewById(R.id.locker_hotsite_grid);
        adapter = new TopSiteAdapter(context);
        adapter.sites = TopSiteRepository.getInstance(context.getApplicationContext()).getSites("locker");
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(adapter);
    }
}
