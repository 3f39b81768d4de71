/*
 * Animation listener for the set-default-browser guide pop-up. When the show animation ends, it
 * stores the current time as the last show time. For guide types 1, 4 and 6 it also marks that
 * guide as shown and logs a pop-up analytics event naming its source. Any other type only updates
 * the time.
 */
package com.selvivo.browser.widgets;

import android.animation.Animator;
import android.os.Bundle;

import unnamed.AnalyticsFactory;
import unnamed.PrefUtils;

public final class BrowserCommonGuideAnimatorListener implements Animator.AnimatorListener {
    final BrowserCommonGuidePopView guideView;
    final int guideType;

    public BrowserCommonGuideAnimatorListener(BrowserCommonGuidePopView view, int type) {
        guideView = view;
        guideType = type;
    }

    @Override
    public final void onAnimationStart(Animator animator) {

    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Stored for every guide type, before the type check.
        PrefUtils.putLong(guideView.context, "sp_key_last_show_set_default_browser_time", System.currentTimeMillis());
        Bundle bundle = null;
        // These type-to-source pairs match the button event in
        // BrowserCommonGuidePopView.onClickResult, so a new guide type must be added in both
        // places.
        switch (guideType) {
            case 1:
                bundle = new Bundle();
                bundle.putString("name_s", "default_pop_up");
                bundle.putString("from_source_s", "ad_block");
                PrefUtils.putBoolean(guideView.context, "set_default_ad_block_50_guide_showed", true);
                break;
            case 4:
                bundle = new Bundle();
                bundle.putString("name_s", "default_pop_up");
                bundle.putString("from_source_s", "full_screen");
                PrefUtils.putBoolean(guideView.context, "set_default_full_screen_mode_guide_showed", true);
                break;
            case 6:
                bundle = new Bundle();
                bundle.putString("name_s", "default_pop_up");
                bundle.putString("from_source_s", "out_side_link");
                PrefUtils.putBoolean(guideView.context, "set_default_outside_link_guide_showed", true);
                break;
            default:
                break;
        }
        // A null bundle means the type is not mapped, so nothing is logged.
        if (bundle != null) {
            AnalyticsFactory.getLogger("default").logEvent(67240565, bundle);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {

    }
}
