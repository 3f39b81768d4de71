/*
 * Shows a treasure-box dialog after the same consent and launch-state checks used by the other
 * screens. Once the checks pass, onCreate sets the layout, disables closing on outside touches and
 * fills the points and title texts. It then registers a TreasureBoxCallback with the shared
 * TreasureBoxManager. The cancel button closes the dialog, and tapping the box opens a link read
 * from TreasureBoxPrefs or a built-in default.
 */
package org.ellalor.account.redpack.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.ellalor.account.redpack.R;

import unnamed.ConsentChecker;
import unnamed.AppUtils;
import unnamed.Navigator2;
import unnamed.TreasureBoxCallback;
import unnamed.TreasureBoxManager;
import unnamed.TreasureBoxPrefs;

public class TreasureBoxActivity extends Activity implements View.OnClickListener {

    private TextView pointsText;
    private ImageView dialogImage;
    private TextView titleText;
    private boolean skipped;

    /**
     * Gives code outside the class access to the private dialog image.
     */
    public static ImageView getDialogImage(TreasureBoxActivity activity) {
        return activity.dialogImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        boolean consentRequired = ConsentChecker.isConsentRequired(getApplicationContext());

        if (!ConsentChecker.isCollectionAllowed(consentRequired, getClass().getName())) {
            skipped = true;
            super.onCreate(savedInstanceState);
            return;
        }

        if (!ConsentChecker.isSharingAllowed(consentRequired, getClass().getName())) {
            skipped = true;
            super.onCreate(savedInstanceState);
            return;
        }

        // A nonzero launch state closes the activity right after the required super.onCreate,
        // before any view is bound.
        if (AppUtils.getLaunchState(this) != 0) {
            skipped = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_treasure_box);
        // Touches outside the dialog window do not close it, so only the cancel button does.
        setFinishOnTouchOutside(false);

        pointsText = (TextView) findViewById(R.id.tv_treasure_dialog_points);
        titleText = (TextView) findViewById(R.id.tv_treasure_dialog_title);
        dialogImage = (ImageView) findViewById(R.id.img_treasure_dialog);
        findViewById(R.id.img_treasure_cancel).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_treasure_box)).setOnClickListener(this);
        // The points text fills the resource format with the fixed value 50.
        String scorePoints = this.getString(R.string.credit_get_few_score, 50);
        pointsText.setText(scorePoints);
        String shareText;
        // The title uses the localized pref value, or the resource string when that is empty,
        // formatted with "90". An exception leaves the title as the layout defines it.
        try {
            TreasureBoxPrefs pref = TreasureBoxPrefs.getInstance(this);
            String picText = pref.getLocalizedValue("rp.treasure.dialog.title");
            if (TextUtils.isEmpty(picText)) {
                picText = pref.mContext.getResources().getString(R.string.rp_treasure_dialog_share);
            }
            shareText = String.format(picText, "90");
            titleText.setText(shareText);
        } catch (Exception e) {
        }

        // Registered only on the path where all checks passed and the views are bound.
        TreasureBoxManager.getInstance().addCallback(this, new TreasureBoxCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_treasure_cancel) {
            finish();
        } else if (v.getId() == R.id.rl_treasure_box) {
            TreasureBoxPrefs pref = TreasureBoxPrefs.getInstance(this);
            String link = pref.getLocalizedValue("rp.treasure.dialog.link");
            // With no stored link, the fallback is an xapplink URI on this app's package with a
            // fixed pkg query parameter.
            if (TextUtils.isEmpty(link)) {
                link = TextUtils.concat("xapplink://", pref.mContext.getPackageName(),
                        "/share/pkg?pkg=com.facebook.orca").toString();
            }
            Navigator2.openUrl(this, link);
        }
    }
}
