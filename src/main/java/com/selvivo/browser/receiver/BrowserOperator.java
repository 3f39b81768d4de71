package com.selvivo.browser.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selvivo.browser.main.SuperBrowserActivity;

/**
 * CoreService's receiver for screen, media and local broadcasts. Its handler's message 4 brings
 * the main screen back (CoreService's "restart.main.activity" action).
 */
public class BrowserOperator extends BroadcastReceiver {
    public Context context;
    public Handler handler;

    public BrowserOperator(Context context) {
        this.context = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 4) {
                    restartMainActivity();
                }
            }
        };
    }

    void restartMainActivity() {
        Intent intent = new Intent(context, SuperBrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Screen and media changes need no work of their own here; the download rows are reread
        // through DownloadManager's observer.
    }
}
