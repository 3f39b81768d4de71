package com.fantasy.guide.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fantasy.core.FantasyAgreeReceiver;

import unnamed.BundleSender;

/**
 * The consent guide. Started through start() by the policy screen once the user agreed, it
 * records the agreement, tells the app ("action.fantasy.agree"), then opens the intent handed on
 * under "intent_key", or the main screen. Started otherwise (the app's first-run guide) while the
 * policy is not agreed, it opens the app's policy screen.
 */
public class FantasyGuideActivity extends Activity {
    static final String EXTRA_AGREED = "fantasy_policy_agreed";

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent(context, FantasyGuideActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(EXTRA_AGREED, true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getIntent().getBooleanExtra(EXTRA_AGREED, false)
                && !BundleSender.getInstance().storage.isAgreed()) {
            Intent policy = FantasyRouter.getPolicyIntent(this);
            if (policy != null) {
                startActivity(policy);
            }
            finish();
            return;
        }
        FantasyAgreeReceiver.agree(this);

        Intent next = getIntent().getParcelableExtra("intent_key");
        if (next == null) {
            next = FantasyRouter.getMainIntent(this);
        }
        if (next != null) {
            try {
                startActivity(next);
            } catch (Exception e) {
                Intent main = FantasyRouter.getMainIntent(this);
                if (main != null) {
                    startActivity(main);
                }
            }
        }
        overridePendingTransition(0, 0);
        finish();
    }
}
