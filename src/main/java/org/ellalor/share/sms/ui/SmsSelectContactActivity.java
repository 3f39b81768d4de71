/*
 * onCreate reads the share text and sets up the contact RecyclerView and the WaveSideBar. It then
 * attaches the send and cancel listeners and runs ContactLoadTask last. Each helper class gets the
 * activity and reaches its private state through the static getters and setters. contacts and
 * indexKeys start empty, and setContacts and setIndexKeys can replace them whole.
 */
package org.ellalor.share.sms.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import org.ellalor.share.R;

import unnamed.CancelClickListener;
import unnamed.ContactAdapter;
import unnamed.ContactIndexListener;
import unnamed.ContactItem;
import unnamed.ContactLoadTask;
import unnamed.ContactScrollListener;
import unnamed.SendClickListener;
import unnamed.StatsLogger;

/**
 * Picks phone contacts under their index letters and sends the share text (Intent.EXTRA_TEXT) to
 * them by SMS.
 */
public class SmsSelectContactActivity extends Activity {
    private String shareText;
    private List<ContactItem> contacts = new ArrayList<>();
    private List<String> indexKeys = new ArrayList<>();
    private ContactAdapter adapter;
    private WaveSideBar sideBar;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sms_select_contact_activity);
        Intent intent = getIntent();
        // A missing intent or extra leaves shareText null.
        shareText = intent == null ? null : intent.getStringExtra(Intent.EXTRA_TEXT);

        recyclerView = (RecyclerView) findViewById(R.id.sms_contact_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContactAdapter(contacts);
        recyclerView.setAdapter(adapter);
        // The scroll listener gets the same layout manager the list uses.
        recyclerView.addOnScrollListener(new ContactScrollListener(this, layoutManager));

        sideBar = (WaveSideBar) findViewById(R.id.sms_side_bar);
        sideBar.setOnIndexChangedListener(new ContactIndexListener(this));
        findViewById(R.id.sms_send).setOnClickListener(new SendClickListener(this));
        findViewById(R.id.sms_cancel).setOnClickListener(new CancelClickListener(this));

        // Runs on the UI thread inside onCreate, after every view and listener it may touch
        // exists.
        new ContactLoadTask(this).run();
    }

    public static String getShareText(SmsSelectContactActivity activity) {
        return activity.shareText;
    }

    public static ContactAdapter getAdapter(SmsSelectContactActivity activity) {
        return activity.adapter;
    }

    /**
     * The raw List type gives callers no element type, so they must cast.
     */
    public static List getContacts(SmsSelectContactActivity activity) {
        return activity.contacts;
    }

    public static void setContacts(SmsSelectContactActivity activity, List<ContactItem> contacts) {
        activity.contacts = contacts;
    }

    public static List getIndexKeys(SmsSelectContactActivity activity) {
        return activity.indexKeys;
    }

    public static void setIndexKeys(SmsSelectContactActivity activity, List<String> indexKeys) {
        activity.indexKeys = indexKeys;
    }

    public static WaveSideBar getSideBar(SmsSelectContactActivity activity) {
        return activity.sideBar;
    }

    public static RecyclerView getRecyclerView(SmsSelectContactActivity activity) {
        return activity.recyclerView;
    }

    /**
     * Static and tied to no activity: it only logs a click_cancel event under the SMS share name
     * and doesn't close the screen.
     */
    public static void handleCancel() {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "Account_share_to_SMS");
        bundle.putString("category_s", "click_cancel");
        StatsLogger.sendEvent(67262581, bundle);
    }
}
