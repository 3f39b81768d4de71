package com.selvivo.browser;

import android.content.Intent;

import com.fantasy.guide.activity.FantasyGuideActivity;
import com.selvivo.browser.userpolicy.BrowserUserPolicyActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** The user agrees to the policy the app's own way: the policy screen's agree, then the guide it starts. */
public final class Consent {
    private Consent() {
    }

    public static void agree() {
        BrowserUserPolicyActivity policy =
                Robolectric.buildActivity(BrowserUserPolicyActivity.class).setup().get();
        policy.onAgreeChanged(true);
        Intent guide = Shadows.shadowOf(policy).getNextStartedActivity();
        Robolectric.buildActivity(FantasyGuideActivity.class, guide).setup();
        Shadows.shadowOf(policy.getApplication()).clearNextStartedActivities();
    }
}
