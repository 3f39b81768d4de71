/*
 * Carries credit, task, red-packet and share events between parts of the app as broadcasts. Static
 * send methods build an Intent with an action and extras. Every one of them goes through
 * dispatchBroadcast, which sends the Intent through BroadcastHelper and may also pass a copy to
 * CreditService. An instance added with registerReceiver gets those broadcasts in onReceive,
 * refreshes scoreText and calls the overridable hooks. unregisterReceiver removes that instance
 * from the same helper.
 */
package org.ellalor.credit.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import java.util.ArrayList;

import org.ellalor.credit.entity.CreditTaskModel;

import unnamed.BroadcastHelper;
import unnamed.PointsManager;
import unnamed.SettingsStore;

/**
 * 数据更新的广播
 */
public class CreditDynamicReceiver extends BroadcastReceiver {

    /**
     * Label that the UPDATE_CREDIT_SCORE and RAISE_CREDIT cases write to; it is null-checked
     * first, so a receiver with no view still runs its hooks.
     */
    TextView scoreText;
    /**
     * Shared by every instance and every sender. While it is above zero, dispatchBroadcast still
     * sends the local broadcast but skips the copy to CreditService. Volatile, so a change made on
     * one thread is seen by senders on other threads.
     */
    static volatile int blockCount;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is dropped before any extra is read.
        if (intent == null) {
            return;
        }
        // Read for every action and 0 when absent; in this file only the TASK_CLICK, TASK_GOT,
        // TASK_RECEIVE and SHARE_SUCCESS senders put it.
        int taskId = intent.getIntExtra("KEY_TASK_ID", 0);
        switch (intent.getAction()) {
            case "com.ellalor.credit.UPDATE_CREDIT_SCORE":
                // -1 when the extra is absent. The label only changes for positive values, but
                // onScoreUpdated still gets whatever arrived, including -1 or 0.
                long score = intent.getLongExtra("KEY_SCORE", -1);
                if (score > 0 && scoreText != null) {
                    scoreText.setText(String.valueOf(score));
                }
                onScoreUpdated(score);
                break;
            case "com.ellalor.credit.UPDATE_TASK_STATUS":
                onTaskStatusUpdated();
                break;
            case "com.ellalor.credit.RAISE_CREDIT_SCORE":
                score = intent.getLongExtra("KEY_SCORE", -1);
                boolean isAuto = intent.getBooleanExtra("KEY_IS_AUTO", false);
                break;
            case "com.ellalor.credit.RAISE_CREDIT":
                long raiseScore = intent.getLongExtra("KEY_RAISE_SCORE", 0);
                // Carries the new total, not the increment: with a stored score of 100,
                // sendRaiseCredit(context, 20) puts 120 here, which is shown and saved under
                // "key_score".
                score = intent.getLongExtra("KEY_SCORE", 0);
                if (score > 0 && scoreText != null) {
                    scoreText.setText(String.valueOf(score));
                }
                // Saved even when the total is 0, because only the label update is guarded by
                // score > 0.
                PointsManager.putLong(context, "key_score", score);
                onScoreUpdated(score);
                break;
            case "com.ellalor.credit.Get_VALID_GOODS":
                onValidGoodsUpdated();
                break;
            case "com.ellalor.game.slot.WIN_CLICK":
                int win = intent.getIntExtra("KEY_SCORE", -1);
                break;
            case "com.ellalor.credit.NOT_ENOUGH_TO_BUY":
                int type = intent.getIntExtra("key_type", 0);
                break;
            case "com.ellalor.redpack.RECEIVE_REDPACKS":
                ArrayList<CreditTaskModel> redpacks = intent
                        .getParcelableArrayListExtra("key_redpts");
                break;
            case "com.ellalor.redpack.RAISE_CASH":
                float boon = intent.getFloatExtra("key_boon", 0);
                // 17 when the extra is absent, so sendRaiseCash (no type) reaches onRaiseCash with
                // 17 and sendRaiseCashTyped with 20. Only a zero or negative type skips the hook.
                int raiseType = intent.getIntExtra("KEY_RAISE_TYPE", 17);
                if (raiseType > 0) {
                    onRaiseCash(context, raiseType, boon);
                }
                break;
            case "com.ellalor.redpack.UPDATE_CH":
                boon = intent.getFloatExtra("key_boon", 0);
                break;
            case "com.ellalor.redpack.SHOW_REDPACKS":
                CreditTaskModel seq = intent.getParcelableExtra("key_redpts");
                break;
            case "com.ellalor.redpack.REDPACK_SWITCH":
                boolean newSwitch = intent.getBooleanExtra("key_ch_switch_new",
                        false);
                boolean oldSwitch = intent.getBooleanExtra("key_ch_switch_old",
                        false);
                // Both flags are false when absent, so a bare broadcast reports false to false.
                onRedpackSwitchChanged(oldSwitch, newSwitch);
                break;
            case "com.ellalor.share.SHARE_SUCCESS":
                String from = intent.getStringExtra("share_from");
                int shareType = intent.getIntExtra("share_type", 0);
                break;
            // These actions, and any other action in the filter without its own case, such as
            // RELOAD_VALID, are delivered but handled by nothing here.
            case "com.ellalor.credit.TASK_CLICK":
            case "com.ellalor.credit.TASK_GOT":
            case "com.ellalor.credit.TASK_RECEIVE":
            case "com.ellalor.credit.RECEIVE_TASK_LIST":
            default:
                break;
        }
    }

    /**
     * Called for Get_VALID_GOODS; does nothing unless a subclass overrides it.
     */
    public void onValidGoodsUpdated() {

    }

    /**
     * Called for UPDATE_TASK_STATUS; subclasses override it to refresh task views.
     */
    public void onTaskStatusUpdated() {

    }

    /**
     * Called for RAISE_CASH only when the raise type is positive.
     */
    public void onRaiseCash(Context context, int raiseType, float boon) {

    }

    public void onRedpackSwitchChanged(boolean oldSwitch, boolean newSwitch) {

    }

    /**
     * Called for UPDATE_CREDIT_SCORE and RAISE_CREDIT after the label update, whether or not the
     * label changed.
     */
    public void onScoreUpdated(long score) {

    }

    /**
     * Null arguments are ignored; removes the receiver from the BroadcastHelper instance that
     * registerReceiver used.
     */
    public static void unregisterReceiver(Context context, CreditDynamicReceiver receiver) {
        if (receiver == null || context == null) {
            return;
        }
        BroadcastHelper.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * Null arguments are ignored. This filter decides which actions reach onReceive, so a new
     * action needs both an addAction line here and a case in onReceive.
     */
    public static void registerReceiver(Context context, CreditDynamicReceiver receiver) {
        if (receiver == null || context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ellalor.credit.UPDATE_CREDIT_SCORE");
        filter.addAction("com.ellalor.credit.UPDATE_TASK_STATUS");
        filter.addAction("com.ellalor.credit.RAISE_CREDIT_SCORE");
        filter.addAction("com.ellalor.credit.TASK_CLICK");
        filter.addAction("com.ellalor.credit.TASK_GOT");
        filter.addAction("com.ellalor.credit.TASK_RECEIVE");
        filter.addAction("com.ellalor.credit.Get_VALID_GOODS");
        filter.addAction("com.ellalor.game.slot.WIN_CLICK");
        filter.addAction("com.ellalor.credit.NOT_ENOUGH_TO_BUY");
        filter.addAction("com.ellalor.credit.RELOAD_VALID");
        filter.addAction("com.ellalor.credit.RAISE_CREDIT");
        filter.addAction("com.ellalor.credit.RECEIVE_TASK_LIST");
        filter.addAction("com.ellalor.redpack.UPDATE_CH");
		filter.addAction("com.ellalor.redpack.REDPACK_SWITCH");
        filter.addAction("com.ellalor.redpack.RAISE_CASH");
        filter.addAction("com.ellalor.redpack.RECEIVE_REDPACKS");
        filter.addAction("com.ellalor.redpack.SHOW_REDPACKS");
        filter.addAction("com.ellalor.share.SHARE_SUCCESS");
        BroadcastHelper.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void sendReceiveTaskList(Context context) {

        if (context != null) {
            dispatchBroadcast(context, new Intent("com.ellalor.credit.RECEIVE_TASK_LIST"));
        }
    }

    public static void sendRaiseCredit(Context context, long raiseScore) {

        if (context == null) {
            return;
        }

        Intent intent = new Intent("com.ellalor.credit.RAISE_CREDIT");
        intent.putExtra("KEY_RAISE_TYPE", 2);
        // Adds to the value PointsManager holds now. In this file the sum is saved only by the
        // RAISE_CREDIT case of onReceive.
        long score = PointsManager.getScore(context);
        score += raiseScore;
        intent.putExtra("KEY_SCORE", score);
        intent.putExtra("KEY_RAISE_SCORE", raiseScore);
		dispatchBroadcast(context, intent);
    }

    public static void sendRaiseCashTyped(Context context, float boon) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent("com.ellalor.redpack.RAISE_CASH");
        intent.putExtra("key_boon", boon);
        // Type 20 tells this path apart from sendRaiseCash, which arrives with the default 17.
        intent.putExtra("KEY_RAISE_TYPE", 20);
        dispatchBroadcast(context, intent);
    }

    public static void sendRaiseCash(Context context, float boon) {

        if (context == null) {
            return;
        }
        Intent intent = new Intent("com.ellalor.redpack.RAISE_CASH");
        intent.putExtra("key_boon", boon);
        dispatchBroadcast(context, intent);
    }

    public static void sendRaiseCreditScore(Context context, boolean isAuto, long score) {

        if (context != null) {
            Intent intent = new Intent("com.ellalor.credit.RAISE_CREDIT_SCORE");
            intent.putExtra("KEY_SCORE", score);
            intent.putExtra("KEY_IS_AUTO", isAuto);
            dispatchBroadcast(context, intent);
        }
    }

    public static void sendNotEnoughToBuy(Context context, int type) {

        if (context != null) {
            Intent it = new Intent("com.ellalor.credit.NOT_ENOUGH_TO_BUY");
            it.putExtra("key_type", type);
            dispatchBroadcast(context, it);
        }
    }

    public static void sendValidGoodsUpdate(Context context) {
        if (context != null) {
            dispatchBroadcast(context, new Intent("com.ellalor.credit.Get_VALID_GOODS"));
        }
    }

    public static void sendTaskReceive(Context context, int taskId) {

        if (context != null) {
            Intent intent = new Intent("com.ellalor.credit.TASK_RECEIVE");
            intent.putExtra("KEY_TASK_ID", taskId);
            dispatchBroadcast(context, intent);
        }
    }

    public static void sendTaskGot(Context context, int taskId) {

        if (context != null) {
            Intent intent = new Intent("com.ellalor.credit.TASK_GOT");
            intent.putExtra("KEY_TASK_ID", taskId);
            dispatchBroadcast(context, intent);
        }
    }

    public static void sendTaskClick(Context context, int taskId) {

        if (context != null) {
            Intent intent = new Intent("com.ellalor.credit.TASK_CLICK");
            intent.putExtra("KEY_TASK_ID", taskId);
            dispatchBroadcast(context, intent);
        }
    }

    public static void sendReceiveRedpacks(Context context, ArrayList<CreditTaskModel> list) {
        // This sender and the other red-packet senders (switch, show, boon) send nothing, neither
        // locally nor to the service, while SettingsStore reports disabled.
        if (context == null || !SettingsStore.getInstance(context).isEnabled()) {
            return;
        }
        Intent it = new Intent("com.ellalor.redpack.RECEIVE_REDPACKS");
        it.putParcelableArrayListExtra("key_redpts", list);
        dispatchBroadcast(context, it);

    }

    public static void sendRedpackSwitch(Context context, boolean oldSwitch, boolean newSwitch) {
        if (context == null || !SettingsStore.getInstance(context).isEnabled()) {
            return;
        }
        Intent intent = new Intent("com.ellalor.redpack.REDPACK_SWITCH");
        intent.putExtra("key_ch_switch_old", oldSwitch);
        intent.putExtra("key_ch_switch_new", newSwitch);
        dispatchBroadcast(context, intent);
    }

    public static void sendShareSuccess(Context context, int taskId, String from, int shareType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent("com.ellalor.share.SHARE_SUCCESS");
        intent.putExtra("share_from", from);
        intent.putExtra("share_type", shareType);
        // The task id goes under KEY_TASK_ID, the same key onReceive reads for every action.
        intent.putExtra("KEY_TASK_ID", taskId);
        dispatchBroadcast(context, intent);
    }

    public static void sendShowRedpacks(Context context, CreditTaskModel redpack) {
        if (context == null || !SettingsStore.getInstance(context).isEnabled()) {
            return;
        }
        Intent it = new Intent("com.ellalor.redpack.SHOW_REDPACKS");
        it.putExtra("key_redpts", redpack);
        dispatchBroadcast(context, it);

    }

    public static void sendRedpackBoon(Context context, float boon) {

        if (context == null || !SettingsStore.getInstance(context).isEnabled()) {
            return;
        }
        Intent intent = new Intent("com.ellalor.redpack.UPDATE_CH");
        intent.putExtra("key_boon", boon);
        dispatchBroadcast(context, intent);
    }

    public static void sendCreditScore(Context context, long score) {
        if (context != null) {
            Intent intent = new Intent("com.ellalor.credit.UPDATE_CREDIT_SCORE");
            intent.putExtra("KEY_SCORE", score);
            dispatchBroadcast(context, intent);
        }
    }

    public static void sendTaskStatusUpdate(Context context) {

        if (context != null) {
            dispatchBroadcast(context, new Intent("com.ellalor.credit.UPDATE_TASK_STATUS"));
        }
    }

    /**
     * The one send path for all helpers above: the local broadcast always goes out first, then the
     * service copy.
     */
    private static void dispatchBroadcast(Context context, Intent intent) {
        BroadcastHelper.getInstance(context).sendBroadcast(intent);
        // When blocked, returning here keeps only the in-process broadcast.
        if (blockCount > 0) {
            return;
        }
        // Also forward the broadcast to CreditService, tagged with the original action
        try {
            String key_type = "key_type";
            String key = intent.getAction();
            // Copies the original extras, so the service sees the same payload under a single
            // fixed action, with the original action in "key_type".
            Intent serviceitIntent = new Intent(intent);
            serviceitIntent.putExtra(key_type, key);
            serviceitIntent.setAction(CreditService.handleServiceAction(context));
            // Setting the package keeps this implicit service intent inside the app.
            serviceitIntent.setPackage(context.getPackageName());
            // Any exception while building or starting the service call is swallowed, so the local
            // broadcast above still stands.
            context.startService(serviceitIntent);
        } catch (Exception e) {
        }
    }
}
