/*
 * Shows a share-rewards dialog that displays the user's balance, account name and share buttons,
 * and opens a share link when one of the buttons is tapped. onCreate first checks consent and
 * launch state and only sets the layout when every check passes. initViews binds the views that
 * initData then fills, so initViews must run first. initData finishes at once when no account is
 * signed in. Otherwise it picks the middle text by whether the balance is positive, and the bottom
 * text by whether the linked task is complete. viewClick closes the dialog or builds a deep link
 * that carries the task id.
 */
package org.ellalor.account.redpack.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import org.ellalor.account.core.ui.BaseActivity;
import org.ellalor.account.redpack.R;
import org.ellalor.credit.entity.CreditTaskModel;

import unnamed.AccountInfo;
import unnamed.ActivityLauncher;
import unnamed.Analytics2;
import unnamed.AppUtils;
import unnamed.ConsentChecker;
import unnamed.ImageLoader2;
import unnamed.LoginChecker;
import unnamed.Navigator2;
import unnamed.PointsManager;
import unnamed.SettingsStore;

public class RedShowRevenueActivity extends BaseActivity {
    private ImageView bgImage, facebookImage, messengerImage, avatarImage;
    private TextView accountNameText, middleText, bottomText;
    private int taskId;
    private String pageFrom;

    /**
     * Set to true whenever onCreate returns before the layout is set.
     */
    private boolean skipped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Computed once and passed to both consent checks below.
        boolean consentRequired = ConsentChecker.isConsentRequired(getApplicationContext());

        // When a check fails, super.onCreate is still called before returning, because Android
        // requires it from every onCreate. The activity then stays up without a content view.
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

        // Any nonzero launch state closes the activity at once, after the required super.onCreate.
        if (AppUtils.getLaunchState(this) != 0) {
            skipped = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        // Reached only when all three checks pass, so the layout is set only in that case.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_show_revenue);
    }

    @Override
    protected final void initViews() {
        // initData dereferences these fields, so it depends on this lookup having run first.
        bgImage = (ImageView) ActivityLauncher.findView(this, R.id.tv_red_show_revenue_bg);
        facebookImage = (ImageView) ActivityLauncher.findView(this, R.id.iv_facebook);
        messengerImage = (ImageView) ActivityLauncher.findView(this, R.id.iv_messenger);
        avatarImage = (ImageView) ActivityLauncher.findView(this, R.id.account_avatar_img);
        accountNameText = (TextView) ActivityLauncher.findView(this, R.id.account_name_tv);
        middleText = (TextView) ActivityLauncher.findView(this, R.id.tv_red_show_revenue_middle);
        bottomText = (TextView) ActivityLauncher.findView(this, R.id.tv_red_show_revenue_bottom);
    }

    @Override
    protected final void initData() {

        // Without an account nothing is read or shown: the dialog closes and the rest of initData
        // is skipped.
        AccountInfo accountInfo = LoginChecker.getAccount(this);
        if (accountInfo == null) {
            finish();
            return;
        }

        final SettingsStore storage = SettingsStore.getInstance(getApplication());

        // A missing extra gives 0, which the lookup below treats as no task.
        taskId = getIntent().getIntExtra("KEY_TASK_ID", 0);
        pageFrom = getIntent().getStringExtra("_page_from");

        float boon = PointsManager.getBoon(this, "key_boon");
        String middleHtmlFormat = null;
        // A zero or negative balance uses the unformatted text under "r.p.s.r.m.2". A positive one
        // fills the "r.p.s.r.m" format with the amount.
        if (boon <= 0) {
            middleHtmlFormat = storage.getText("r.p.s.r.m.2");
            if (Analytics2.Holder.instance.logger != null) {
                Bundle volume = new Bundle();
                volume.putString("name_s", "account_share_rewards_dialog");
                volume.putString("flag_s", "no_balance");
                volume.putString("from_source_s", pageFrom);
                Analytics2 analytics = Analytics2.Holder.instance;
            }
        } else {
            String symbol = PointsManager.getSymbol(getApplicationContext(), "key_symbol");
            // The symbol is prefixed only when non-empty. For example, symbol "$" and boon 1.5
            // give "$1.5", and an empty symbol gives "1.5".
            CharSequence boonStr = TextUtils.concat(TextUtils.isEmpty(symbol) ? "" : symbol, String.valueOf(boon));
            String middleFormat = storage.getText("r.p.s.r.m");
            // The stored format receives boonStr as its single argument.
            middleHtmlFormat = String.format(Locale.ENGLISH, middleFormat, boonStr);

            if (Analytics2.Holder.instance.logger != null) {
                Bundle volume = new Bundle();
                volume.putString("name_s", "account_share_rewards_dialog");
                volume.putString("flag_s", "has_balance");
                volume.putString("from_source_s", pageFrom);
                Analytics2 analytics = Analytics2.Holder.instance;
            }
        }

        String bottomTxt = storage.getText("r.p.s.r.b");
        // Null or empty becomes "", so Html.fromHtml below gets a non-null string on this path.
        if (TextUtils.isEmpty(bottomTxt)) {
            bottomTxt = "";
        }

        // A positive stored id takes precedence over the intent's id. With stored 7 and intent 3,
        // task 7 is loaded. With stored 0 and intent 3, task 3 is loaded. When both are 0, no
        // lookup happens.
        int taskIdFromSettings = storage.getInt("share.revenue.task.id", 0);
        if ((taskIdFromSettings > 0 ? taskIdFromSettings : taskId) > 0) {
            CreditTaskModel oldTask = CreditTaskModel.loadTaskById(getApplication(),
                    taskIdFromSettings > 0 ? taskIdFromSettings : taskId);
            // Only a loaded task whose completeState is 1 switches the bottom text to
            // "r.p.s.r.b.2".
            if (oldTask != null && oldTask.completeState == 1) {
                bottomTxt = storage.getText("r.p.s.r.b.2");
            }
        }

        middleText.setText(Html.fromHtml(middleHtmlFormat));
        bottomText.setText(Html.fromHtml(bottomTxt));
        accountNameText.setText(accountInfo.name);

        // Images load only when the loader instance exists. Each remote image is skipped when its
        // URL is empty. Any exception stops the remaining loads but leaves the texts already set
        // in place.
        if (ImageLoader2.Holder.instance != null) {
            try {
                ImageLoader2.loadAvatar(this, avatarImage, accountInfo.avatarUrl, null);

                String headerBgUrl = storage.get("r.p.s.r.h");
                if (!TextUtils.isEmpty(headerBgUrl)) {
                    ImageLoader2.loadImage(getApplicationContext(), bgImage, headerBgUrl, null);
                }

                String facebookImageUrl = storage.get("r.p.s.r.b.f");
                if (!TextUtils.isEmpty(facebookImageUrl)) {
                    ImageLoader2.loadImage(getApplicationContext(), facebookImage, facebookImageUrl, null);
                }

                String messengerImageUrl = storage.get("r.p.s.r.b.m");
                if (!TextUtils.isEmpty(messengerImageUrl)) {
                    ImageLoader2.loadImage(getApplicationContext(), messengerImage, messengerImageUrl, null);
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Dispatches on the tapped view's id. The balance is re-read on every click so the analytics
     * flag matches the current value.
     */
    public void viewClick(View view) {
        int id = view.getId();
        float boon = PointsManager.getBoon(this, "key_boon");
        if (id == R.id.dialog_close) {
            if (Analytics2.Holder.instance.logger != null) {
                Bundle volume = new Bundle();
                volume.putString("name_s", "account_share_rewards_dialog");
                volume.putString("category_s", "click_close");
                volume.putString("flag_s", boon > 0 ? "has_balance" : "no_balance");
                volume.putString("from_source_s", pageFrom);
                Analytics2 analytics = Analytics2.Holder.instance;
            }
            finish();

        } else if (id == R.id.iv_facebook) {
            // The default link is built from this app's package, with a pkg query parameter that
            // names the target app. A non-empty stored link under "r.p.s.r.b.f.d" replaces it
            // entirely.
            String url = "xapplink://" + getPackageName() + "/share/revenue";
            url = Uri.parse(url).buildUpon().appendQueryParameter("pkg", "com.facebook.katana").build().toString();
            SettingsStore storage = SettingsStore.getInstance(getApplication());
            String shareUrl = storage.get("r.p.s.r.b.f.d");
            if (TextUtils.isEmpty(shareUrl)) {
                shareUrl = url;
            }
            // result_type=1 and task_id are appended to whichever link was chosen. task_id comes
            // from the intent field, not from the stored "share.revenue.task.id".
            Uri uri = Uri.parse(shareUrl).buildUpon().appendQueryParameter("result_type", "1").appendQueryParameter("task_id", String.valueOf(taskId)).build();
            Navigator2.open(this, uri.toString());
            if (Analytics2.Holder.instance.logger != null) {
                Bundle volume = new Bundle();
                volume.putString("name_s", "account_share_rewards_dialog");
                volume.putString("category_s", "click_share_facebook");
                volume.putString("flag_s", boon > 0 ? "has_balance" : "no_balance");
                volume.putString("from_source_s", pageFrom);
                Analytics2 analytics = Analytics2.Holder.instance;
            }

        } else if (id == R.id.iv_messenger) {
            // Same flow as the other share button, but with a different pkg value and the override
            // key "r.p.s.r.b.m.d".
            String url = "xapplink://" + getPackageName() + "/share/revenue";
            url = Uri.parse(url).buildUpon().appendQueryParameter("pkg", "com.facebook.orca").build().toString();
            SettingsStore storage = SettingsStore.getInstance(getApplication());
            String shareUrl = storage.get("r.p.s.r.b.m.d");
            if (TextUtils.isEmpty(shareUrl)) {
                shareUrl = url;
            }
            Uri uri = Uri.parse(shareUrl).buildUpon().appendQueryParameter("result_type", "1").appendQueryParameter("task_id", String.valueOf(taskId)).build();

            Navigator2.open(this, uri.toString());
            if (Analytics2.Holder.instance.logger != null) {
                Bundle volume = new Bundle();
                volume.putString("name_s", "account_share_rewards_dialog");
                volume.putString("category_s", "click_share_messenger");
                volume.putString("flag_s", boon > 0 ? "has_balance" : "no_balance");
                volume.putString("from_source_s", pageFrom);
                Analytics2 analytics = Analytics2.Holder.instance;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK closes the dialog. Any other result leaves it open.
        if ((requestCode == 100) && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
