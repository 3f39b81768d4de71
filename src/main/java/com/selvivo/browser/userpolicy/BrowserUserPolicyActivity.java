/*
 * Runs a full-screen consent screen: a PrivacyPolicyView and, once a policy link is followed, a
 * PolicyWebView inflated from a stub. The activity is the PolicyActionCallback for both views.
 * onCreate first asks ConsentChecker and AppUtils whether to show anything at all. If it shows the
 * screen, a SHOW_START_BUTTON message two seconds later either opens the guide directly or reveals
 * the start button and links. Both the start button (with the box ticked) and the automatic path
 * go through launchMain. launchMain records agreement, starts FantasyGuideActivity at most once
 * (forwarding an optional view or web-search intent) and finishes. Between onResume and onPause, a
 * receiver logs CLOSE_SYSTEM_DIALOGS broadcasts as home presses.
 */
package com.selvivo.browser.userpolicy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;

import com.fantasy.guide.activity.FantasyGuideActivity;
import com.selvivo.browser.R;
import com.selvivo.browser.app.ProcessBaseActivity;

import unnamed.AppUtils;
import unnamed.ConsentChecker;
import unnamed.StatsLogger;
import unnamed.PrefUtils;
import unnamed.DisplayUtils;
import unnamed.PushPrefs;
import unnamed.PreferenceUtils;

public class BrowserUserPolicyActivity extends ProcessBaseActivity implements PrivacyPolicyView.PolicyActionCallback {
    private PrivacyPolicyView policyView;

    private Context context;
    private PolicyWebView policyWebView;
    private ViewStub searchViewStub;
    private boolean skipLayout;
    /**
     * Lets launchMain act only once, even if both the delayed message and the start button reach
     * it.
     */
    private boolean hasLaunched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When either consent check fails, no content view is set and context stays null. onResume
        // and onPause then call through it inside try blocks that swallow the resulting exception.
        boolean consentRequired = ConsentChecker.isConsentRequired(getApplicationContext());
        if (!ConsentChecker.isCollectionAllowed(consentRequired, getClass().getName())) {
            skipLayout = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (!ConsentChecker.isSharingAllowed(consentRequired, getClass().getName())) {
            skipLayout = true;
            super.onCreate(savedInstanceState);
            return;
        }
        // Any app state other than 0 closes the screen at once, without showing the policy.
        if (AppUtils.getAppState(this) != 0) {
            skipLayout = true;
            super.onCreate(savedInstanceState);
            finish();
        } else {
            DisplayUtils.setTransparentStatusBar(this);
            super.onCreate(savedInstanceState);
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_user_policy);
            context = this;
            policyView = (PrivacyPolicyView) findViewById(R.id.privacy_policy);
            searchViewStub = (ViewStub) findViewById(R.id.search_in_page_viewstub);
            policyView.setUserPolicyActionCallBack(this);
            // The links and start button stay hidden until the delayed message decides whether the
            // user must agree at all.
            policyView.setPolicyLinkVisible(false);
            policyView.setStartButtonVisible(false);
            // 2000 ms, so the decision runs two seconds after the screen appears.
            delayHandler.sendEmptyMessageDelayed(SHOW_START_BUTTON, 2000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsLogger.logFeatureEvent("user_privacy_view");
        try {
            // getHomePressReceiver reuses one instance, so each registration here pairs with the
            // unregister in onPause.
            context.registerReceiver(getHomePressReceiver(), new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            Context ctx = context;
            // The receiver is null only if onResume never ran far enough to create it.
            if (homePressReceiver != null) {
                ctx.unregisterReceiver(homePressReceiver);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        boolean handled = false;
        // Back first steps back through the policy page's history. With no history left, it clears
        // the history and falls through to hide the web view. Only when no web view is showing
        // does back close the screen.
        if (policyWebView != null) {
            // Let the policy page navigate back first; otherwise drop its history
            if (policyWebView.webView != null && policyWebView.webView.canGoBack()) {
                policyWebView.webView.goBack();
                handled = true;
            } else if (policyWebView.webView != null) {
                policyWebView.webView.clearHistory();
            }
        }
        if (!handled) {
            if (policyWebView != null && policyWebView.getVisibility() == View.VISIBLE) {
                policyWebView.setVisibility(View.GONE);
                // The policy text is rebuilt once the web view is hidden and the policy view is
                // shown again.
                policyView.refreshPolicyText();
            } else {
                // Cancels the pending message so the handler cannot launch the guide after this
                // activity has finished.
                delayHandler.removeMessages(SHOW_START_BUTTON);
                finish();
                StatsLogger.logSimpleEvent("user_privacy_policy_on_back_press");
            }
        }
    }

    @Override
    public void onAgreeChanged(boolean isChecked) {
        if (isChecked) {
            String urlStr = getIntent().getStringExtra("extra_url");
            Intent nextIntent = null;
            if (!TextUtils.isEmpty(urlStr)) {
                nextIntent = new Intent(Intent.ACTION_VIEW);
                nextIntent.setPackage(getPackageName());
                nextIntent.setData(Uri.parse(urlStr));
            } else {
                String action = getIntent().getAction();
                if (!TextUtils.isEmpty(action) && TextUtils.equals(action, "com.su.per.speed.browser.action.WEB_SEARCH")) {
                    nextIntent = new Intent(action);
                    nextIntent.putExtra("hasClickVoiceBtn", getIntent().getBooleanExtra("hasClickVoiceBtn", false));
                    nextIntent.setPackage(getPackageName());
                }
            }
            launchMain(nextIntent);
            // This is written after launchMain, so it is set even when hasLaunched had already
            // blocked a second launch.
            PreferenceUtils.setBoolean(context, "show_already", true);
        } else {
            // The toast text reads as the prompt string, a space, the agreement name, " & ", then
            // the privacy name.
            String toastText = context.getString(R.string.toast_agree_privacy_and_user_agreement) + " "
                    + context.getString(R.string.user_agreement) + " & "
                    + context.getString(R.string.privacy_policy);
            DisplayUtils.showToast(context, (CharSequence) toastText);
        }
    }

    @Override
    public void onOpenUrl(String url) {
        StatsLogger.logSimpleEvent("user_privacy_policy_terms_and_privacy");
        // The stub can inflate only once, so the inflated view is kept in policyWebView and reused
        // on later links.
        if (searchViewStub != null && policyWebView == null) {
            policyWebView = (PolicyWebView) searchViewStub.inflate();
        }
        // A link is loaded only while the web view is hidden, so a second tap while a page is
        // showing does nothing.
        if (policyWebView.getVisibility() == View.GONE) {
            policyWebView.setVisibility(View.VISIBLE);
            // Clear the previous page's history once the new page is recorded
            if (policyWebView.webView != null && policyWebView.webView.copyBackForwardList().getSize() > 0) {
                policyWebView.webView.clearHistory();
                policyWebView.clearHistoryPending = true;
            }
            policyWebView.progressBar.setVisibility(View.VISIBLE);
            policyWebView.progressBar.setProgressBarVisible(true);
            policyWebView.webView.loadUrl(url);
        }
    }

    private HomePressReceiver homePressReceiver = null;

    private HomePressReceiver getHomePressReceiver() {
        if (homePressReceiver == null) {
            homePressReceiver = new HomePressReceiver();
        }
        return homePressReceiver;
    }

    final class HomePressReceiver extends BroadcastReceiver {
        private HomePressReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                StatsLogger.logSimpleEvent("user_privacy_policy_on_home_press");
            }
        }
    }

    /**
     * Message code the delayed handler switches on.
     */
    final int SHOW_START_BUTTON = 100;
    /**
     * The no-argument Handler binds to the thread that constructs the activity, so its messages
     * run on that thread and can touch views.
     */
    private Handler delayHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_START_BUTTON:
                    // On a first launch, the guide opens automatically only if agreement was
                    // already stored in either preference store. Otherwise the user must press
                    // start. On later launches, the guide opens right away.
                    if (AppUtils.isFirstLaunch()) {
                        boolean autoLaunch = PrefUtils.getBoolean(context, "is_user_agree_privacy_policy", false)
                                || PushPrefs.getBoolean(context, "service_process_sp", "sp_key_has_agree_policy_and_agreement", false);
                        if (autoLaunch) {
                            launchMain(null);
                        } else {
                            policyView.setStartButtonVisible(true);
                            policyView.setPolicyLinkVisible(true);
                        }
                    } else {
                        launchMain(null);
                    }
                    break;

            }
        }
    };

    private void launchMain(Intent extraIntent) {
        if (!hasLaunched) {
            // Agreement is stored in the service_process_sp store before the guide starts, so the
            // next first-launch check in either process sees it.
            PushPrefs.setBoolean(context, "service_process_sp", "sp_key_has_agree_policy_and_agreement", true);
            if (extraIntent != null) {
                Intent intent = new Intent();
                // The forwarded intent travels as an extra under "intent_key" rather than being
                // started directly.
                intent.putExtra("intent_key", extraIntent);
                FantasyGuideActivity.start(context, intent);
            } else {
                FantasyGuideActivity.start(context, null);
            }
            // Zero for both arguments turns off the transition animation as this screen hands over
            // to the guide.
            overridePendingTransition(0, 0);
            hasLaunched = true;
            finish();
        }
    }
}
