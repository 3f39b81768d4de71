package com.selvivo.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.main.SuperBrowserActivity;

import java.util.List;

import org.solrirel.searchprotocol.lib.HWInfo;

import unnamed.LockerContentLoader;

/**
 * Lock-screen card with the hot content of the "lock" position. Message 1 on handler shows the
 * content contentLoader has stored and asks the search protocol for it again, showing the answer;
 * one row per item; a row opens the browser.
 */
public class LockerContentView extends LinearLayout {

    static final int MSG_LOAD = 1;
    static final int MAX_ITEMS = 5;

    public LockerContentLoader contentLoader;
    public final Handler handler;
    final TextView titleView;
    final LinearLayout itemsView;

    public LockerContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.locker_content_view, this);
        titleView = (TextView) findViewById(R.id.locker_content_title);
        itemsView = (LinearLayout) findViewById(R.id.locker_content_items);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_LOAD && contentLoader != null) {
                    // what is stored now, then what the search protocol answers
                    showContent();
                    contentLoader.request(new Runnable() {
                        @Override
                        public void run() {
                            showContent();
                        }
                    });
                }
            }
        };
    }

    void showContent() {
        if (contentLoader == null) {
            return;
        }
        List<HWInfo> items = contentLoader.load();
        itemsView.removeAllViews();
        int count = 0;
        for (final HWInfo info : items) {
            if (info == null || TextUtils.isEmpty(info.txt)) {
                continue;
            }
            TextView row = (TextView) View.inflate(getContext(), R.layout.locker_content_item, null);
            row.setText(info.txt);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(info);
                }
            });
            itemsView.addView(row);
            if (++count >= MAX_ITEMS) {
                break;
            }
        }
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /**
     * Opens the item's address, or searches its text when it has none.
     */
    void open(HWInfo info) {
        Context context = getContext();
        Intent intent = new Intent(context, SuperBrowserActivity.class);
        if (!TextUtils.isEmpty(info.jumpUrl)) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(info.jumpUrl));
        } else {
            intent.setAction(Intent.ACTION_WEB_SEARCH);
            intent.putExtra("query", info.txt);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The device's country is not served: the card shows nothing.
     */
    public void onCountryUnsupported() {
        handler.removeMessages(MSG_LOAD);
        itemsView.removeAllViews();
        setVisibility(GONE);
    }
}
