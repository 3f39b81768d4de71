package org.ellalor.account.redpack.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.ellalor.activity.BaseBrowser;
import org.ellalor.activity.EllalorBrowserView;
import org.ellalor.activity.R;

import unnamed.ActivityLauncher;

/**
 * The red-pack web pages (balance, points): the web activity library's browser showing the "url"
 * extra, whose page reaches the account and reward plugins through the bridge.
 */
public class RedPackWebActivity extends BaseBrowser {

    public static void start(Context context, String url, String fromSource) {
        if (context == null || url == null) {
            return;
        }
        Intent intent = new Intent(context, RedPackWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("from_source", fromSource);
        ActivityLauncher.startActivity(context, intent, false);
    }

    @Override
    public View createContentView() {
        View root = getLayoutInflater().inflate(R.layout.aty_activity_browser, null);
        browserView = new EllalorBrowserView(this);
        ((ViewGroup) root.findViewById(R.id.refresh_layout)).addView(browserView);
        return root;
    }
}
