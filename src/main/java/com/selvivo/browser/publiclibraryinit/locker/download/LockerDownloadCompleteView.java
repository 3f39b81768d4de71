package com.selvivo.browser.publiclibraryinit.locker.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivo.browser.R;

import unnamed.PushState;

/**
 * Lock-screen card telling that a download finished, with its title (PushState.title); a tap
 * opens the download list (the card's action).
 */
public class LockerDownloadCompleteView extends LinearLayout {

    final TextView countView;
    final TextView titleView;

    public LockerDownloadCompleteView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.locker_download_complete_view, this);
        countView = (TextView) findViewById(R.id.locker_download_count);
        titleView = (TextView) findViewById(R.id.locker_download_title);
        refresh();
    }

    public void refresh() {
        PushState state = PushState.getInstance();
        // ids are the running downloads; the finished one is the one DownloadReceiver named
        int count = TextUtils.isEmpty(state.title) ? 0 : 1;
        countView.setText(getResources().getQuantityString(R.plurals.locker_download_complete, count, count));
        if (TextUtils.isEmpty(state.title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(state.title);
            titleView.setVisibility(VISIBLE);
        }
    }
}
