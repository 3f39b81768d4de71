/*
 * Shows a full-screen request for the privacy-protect consent, lists the description of every data
 * entry in the registered AuthRequest, and asks the user to agree. The static start method
 * launches it with a from_type that later decides what agreeing does: 0 opens the home screen, and
 * 2 returns RESULT_OK to a caller that started it for a result. onCreate returns early when the
 * consent checks or the agreement status fail; otherwise it themes the screen, builds the list and
 * logs a show event. Agreeing hands the request's data to ConsentFlow and finishes from its
 * callback.
 */
package com.selvivo.browser.authorization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fantasy.manager.api.GdprModule;
import com.selvivo.browser.R;
import com.selvivo.browser.app.ThemeBaseActivity;
import com.selvivo.browser.widgets.TitleBar;

import java.util.List;

import unnamed.AgreementHelper;
import unnamed.AuthRequest;
import unnamed.AuthRequestRegistry;
import unnamed.Analytics;
import unnamed.ConsentCallback;
import unnamed.ConsentChecker;
import unnamed.ConsentFlow;
import unnamed.ConsentListener;
import unnamed.HomeLauncher;
import unnamed.ThemeResourceHelper;
import unnamed.ThemeConfig;
import unnamed.ThemeHelper;
import unnamed.ToastUtils;

public class PrivacyProtectActivity extends ThemeBaseActivity implements View.OnClickListener {
    /**
     * A context that is not an Activity has no task to start into, so Android requires
     * FLAG_ACTIVITY_NEW_TASK. Only from_type 2 from an Activity is started for a result, with
     * request code 4113; every other case uses a plain start and returns no result.
     */
    public static void start(Context context, int fromType) {
        Intent intent = new Intent(context, PrivacyProtectActivity.class);
        intent.putExtra("from_type", fromType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (fromType == 2 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 4113);
        } else {
            context.startActivity(intent);
        }
    }

    private int fromType;
    private boolean skipCreate;
    private Activity activity;
    private TextView agreeButton;
    private TextView introTitle;
    private ImageView introImage;
    private LinearLayout permissionsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each gate still calls super.onCreate before returning, as Android requires, but sets no
        // content view; only a non-zero agreement status also finishes the screen.
        boolean consentRequired = ConsentChecker.isConsentRequired(getApplicationContext());
        if (!ConsentChecker.isCollectionAllowed(consentRequired, getClass().getName())) {
            skipCreate = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (!ConsentChecker.isSharingAllowed(consentRequired, getClass().getName())) {
            skipCreate = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (AgreementHelper.getAgreementStatus(this) != 0) {
            skipCreate = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_privacy_center);
        activity = this;

        // Night mode uses a fixed dark background; otherwise the theme helper paints it.
        if (ThemeConfig.getInstance().nightMode) {
            findViewById(R.id.container).setBackgroundColor(0xff12171a);
        } else {
            ThemeHelper.getInstance(appContext).applyThemeBackground(findViewById(R.id.container), activity);
        }

        TitleBar titleBar = (TitleBar) findViewById(R.id.titelbar);
        View backIcon = titleBar.findViewById(R.id.back_icon);
        backIcon.setOnClickListener(this);

        introImage = (ImageView) findViewById(R.id.iv_intro_image);
        introImage.setAlpha(ThemeResourceHelper.getNightAlpha(appContext));

        introTitle = (TextView) findViewById(R.id.tv_privacy_protect_intro_title);
        introTitle.setTextColor(ThemeResourceHelper.getTitleColor(appContext, false));

        permissionsLayout = (LinearLayout) findViewById(R.id.ll_intro_permissions);

        agreeButton = (TextView) findViewById(R.id.btn_agree);
        agreeButton.setAlpha(ThemeResourceHelper.getNightAlpha(appContext));
        agreeButton.setOnClickListener(this);


        // Defaults to 0 when the extra is missing, the same value that sends agreement to the home
        // screen.
        fromType = getIntent().getIntExtra("from_type", 0);

        introTitle.setText(R.string.privacy_protect_request_auth_title);
        // One LayoutParams object with a 6 dp bottom margin is shared by every description line.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, ToastUtils.dip2px(appContext, 6f));
        int tipColor = ThemeResourceHelper.getSubtitleColor(appContext, false);
        AuthRequest authRequest = AuthRequestRegistry.getInstance().privacyProtectAuth;
        // Adds one TextView per data entry, across all modules in order, so a request with two
        // modules of three entries each lists six lines.
        for (GdprModule gdprModule : authRequest.dataWrapper.getModuleList()) {
            List<GdprModule.ModuleData> moduleDataList = gdprModule.getDataList();
            for (GdprModule.ModuleData moduleData : moduleDataList) {
                TextView tv = new TextView(appContext);
                tv.setText(moduleData.desc);
                tv.setTextColor(tipColor);
                tv.setTextSize(14);
                tv.setLayoutParams(layoutParams);
                permissionsLayout.addView(tv);
            }
        }
        Analytics.logShowEvent("show_event_display_request_auth_dialog", "privacyProtect");

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agree:
                Analytics.logClickEvent("click_agree_request_auth_dialog", "privacyProtect");

                final AuthRequest request = AuthRequestRegistry.getInstance().privacyProtectAuth;
                Context context = appContext;
                // Everything after agreement runs from the callback: interceptConsent records the
                // result into the request, performs the from_type action, finishes and returns
                // true; onRejected and onAgreed do nothing.
                ConsentFlow.requestConsent(context, request.dataWrapper, new ConsentCallback() {
                    @Override
                    protected final boolean interceptConsent(ConsentListener ret) {
                        request.fillModules(ret);
                        // A from_type of 1 or any other value falls through to a plain finish with
                        // no result set.
                        if (fromType == 0) {
                            HomeLauncher.launch((Context) PrivacyProtectActivity.this);
                        } else if (fromType == 2) {
                            setResult(RESULT_OK);
                        }
                        finish();
                        return true;
                    }

                    @Override
                    protected void onRejected() {
                    }

                    @Override
                    protected void onAgreed() {
                    }
                });
                break;
            case R.id.back_icon:
                Analytics.logClickEvent("click_cancel_request_auth_dialog", "privacyProtect");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Logs the same cancel event as the back icon, after the default back handling.
        super.onBackPressed();
        Analytics.logClickEvent("click_cancel_request_auth_dialog", "privacyProtect");
    }
}
