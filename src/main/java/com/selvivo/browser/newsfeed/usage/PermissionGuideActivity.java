/*
 * Hosts the permission guide on screen. startGuide launches it in a new task with the parcelled
 * builder as an extra. onCreate first runs the consent and status checks, then sets up translucent
 * system bars, rebuilds the builder from the intent and shows its view. Leaving the screen or
 * tapping the button finishes it with a fade-out.
 */
package com.selvivo.browser.newsfeed.usage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selvivo.browser.R;

import unnamed.AppUtils;
import unnamed.ConsentChecker;
import unnamed.FeatureFlags;
import unnamed.SystemBarUtils;

public class PermissionGuideActivity extends Activity implements View.OnClickListener {

    private boolean redirected;

    public static void startGuide(Context context, PermissionGuide.Builder builder) {
        final Intent i = new Intent(context, PermissionGuideActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context, such as the
        // builder's.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.putExtra("key_permission_guide_builder", builder);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each early exit still calls super.onCreate and sets redirected. Only the status check
        // also finishes; the two consent exits return with no content view set.
        boolean consentRequired = ConsentChecker.isConsentRequired(getApplicationContext());
        if (!ConsentChecker.isCollectionAllowed(consentRequired, getClass().getName())) {
            redirected = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (!ConsentChecker.isSharingAllowed(consentRequired, getClass().getName())) {
            redirected = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (AppUtils.checkStatus(this) != 0) {
            redirected = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        // Set before super.onCreate, unlike the window flags below.
        getWindow().setBackgroundDrawableResource(R.color.activity_permission_guide_bg);

        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Below SDK 16 the flag set starts from a fixed value. From SDK 19, translucent status is
        // added, plus translucent navigation when the second feature flag is on.
        int i = Build.VERSION.SDK_INT < 16 ? 69376 : 0;
        boolean isPdEnabled = FeatureFlags.isEnabled(3, 1);
        boolean isPdSharingEnabled = FeatureFlags.isEnabled(3, 2);

        if (Build.VERSION.SDK_INT >= 19) {
            i |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (isPdSharingEnabled){
                i |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            }
        }
        window.addFlags(i);

        SystemBarUtils.applySystemBars(window, isPdEnabled, isPdSharingEnabled);

        // Uses the same extra key as startGuide. A missing builder finishes the activity
        // immediately.
        PermissionGuide.Builder builder = getIntent().getParcelableExtra("key_permission_guide_builder");
        if (builder == null) {
            finish();
        } else {
            setContentView(builder.build(this, this));
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the exit transition with a fade-out, matching the no-animation launch.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        if (redirected) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishes whenever the activity loses the foreground, so the guide does not stay behind
        // other screens.
        finish();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

}
