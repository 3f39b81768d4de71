/*
 * Hosts the red guide dialog, but only after consent checks pass: if collection or sharing is not
 * allowed, the activity is created with no content, and if the launch state is non-zero it also
 * finishes at once. On a normal start it shows the layout, blocks dismissal by touching outside,
 * and stores the incremented show count and the current time in SharedPrefs. The back press and
 * the start each fill an analytics bundle only when the Analytics2 logger exists.
 */
package org.ellalor.account.red.lop.view;

import android.app.Activity;
import android.os.Bundle;

import org.ellalor.account.red.lop.R;

import unnamed.Analytics2;
import unnamed.AppUtils;
import unnamed.ConsentChecker;
import unnamed.GuideStyleConfig;
import unnamed.SharedPrefs;

public class RedGuideDialogActivity extends Activity {

    /**
     * Set to true on every early-exit path of onCreate, that is, whenever no layout was set.
     */
    private boolean contentSkipped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean consentRequired = ConsentChecker.isConsentRequired(getApplicationContext());
        if (!ConsentChecker.isCollectionAllowed(consentRequired, getClass().getName())) {
            contentSkipped = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (!ConsentChecker.isSharingAllowed(consentRequired, getClass().getName())) {
            contentSkipped = true;
            super.onCreate(savedInstanceState);
            return;
        }

        // A non-zero launch state finishes the activity right after creation, so the dialog never
        // shows.
        if (AppUtils.getLaunchState(this) != 0) {
            contentSkipped = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        // Each path in onCreate calls super.onCreate before it returns, as Activity requires; only
        // this path goes on to set the layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_red_guide);
        setFinishOnTouchOutside(false);
        // Stored count plus one: a stored 2 becomes 3.
        int times = SharedPrefs.getInt(RedGuideDialogActivity.this, "red_guide_dialog_times") + 1;
        SharedPrefs.put(RedGuideDialogActivity.this, "red_guide_dialog_times", Integer.valueOf(times));
        // The show time is stored in epoch milliseconds.
        SharedPrefs.put(RedGuideDialogActivity.this, "red_guide_dialog_interval", Long.valueOf(System.currentTimeMillis()));

        if (Analytics2.Holder.INSTANCE.logger != null) {
            Bundle arg = new Bundle();
            arg.putString("name_s","red_guide_dialog");
            arg.putString("style_s", GuideStyleConfig.getInstance(this).getStyle());
            Analytics2 analytics = Analytics2.Holder.INSTANCE;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity before the analytics bundle is filled.
        super.onBackPressed();

        if (Analytics2.Holder.INSTANCE.logger != null) {
            Bundle arg = new Bundle();
            arg.putString("name_s","red_guide_dialog");
            arg.putString("category_s","back");
            arg.putString("style_s", GuideStyleConfig.getInstance(this).getStyle());
            Analytics2 analytics = Analytics2.Holder.INSTANCE;
        }
    }
}
