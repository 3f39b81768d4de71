package com.selvivo.browser.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selvivo.browser.main.SuperBrowserActivity;

/**
 * Entry of the home-screen shortcuts: opens the shortcut's address (its data) in the browser
 * and closes itself. Without an address the browser opens as it is.
 */
public class ShortcutEnterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent source = getIntent();
        Intent intent = new Intent(this, SuperBrowserActivity.class);
        if (source != null && source.getData() != null) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(source.getData());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
