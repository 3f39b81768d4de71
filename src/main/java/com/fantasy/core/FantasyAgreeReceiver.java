package com.fantasy.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AgreementStorage;
import unnamed.BundleSender;
import unnamed.ProviderPrefs;

/**
 * Agreement state of the consent library. Handles "action.fantasy.agree" and
 * "action.fantasy.disagree": stores the choice. requestAgreement marks that
 * the user still has to agree; a(Context) is the local decision used when the server check cannot
 * run.
 */
public class FantasyAgreeReceiver extends BroadcastReceiver {
    public static final String ACTION_AGREE = "action.fantasy.agree";
    public static final String ACTION_DISAGREE = "action.fantasy.disagree";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (ACTION_AGREE.equals(intent.getAction())) {
            setAgreed(context, true);
        } else if (ACTION_DISAGREE.equals(intent.getAction())) {
            setAgreed(context, false);
        }
    }

    /**
     * Stores the choice; the app's callbacks are told by BundleSender's receiver.
     */
    private static void setAgreed(Context context, boolean agreed) {
        AgreementStorage storage = BundleSender.getInstance().storage;
        storage.setAgreed(agreed);
        if (agreed) {
            storage.setVersionFlag();
            ProviderPrefs.putBoolean(context, "p_k_req_ag", false);
        }
    }

    /**
     * The user accepted the policy: stored at once, then announced to the app's receivers.
     */
    public static void agree(Context context) {
        setAgreed(context, true);
        Intent intent = new Intent(ACTION_AGREE);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Startup without the server check: agreement is requested unless given already.
     */
    public static void a(Context context) {
        if (!BundleSender.getInstance().storage.isAgreed()) {
            requestAgreement(context);
        }
    }

    /**
     * Marks that the policy has to be agreed to before the app is used.
     */
    public static void requestAgreement(Context context) {
        ProviderPrefs.putBoolean(context, "p_k_req_ag", true);
    }

    public static boolean isAgreementRequested(Context context) {
        return ProviderPrefs.getBoolean(context, "p_k_req_ag", false);
    }
}
