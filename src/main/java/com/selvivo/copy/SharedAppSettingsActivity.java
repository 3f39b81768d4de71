/*
 * Shows a switchable list of apps received in the "extra_shared_app" intent extra and stores which
 * ones are selected. onCreate returns early, setting skipInit, when a consent check fails or the
 * launch restriction is non-zero; otherwise it fills the list from the extras. Row switches and
 * row taps both flip mSelected on the same shared list and mark the settings as changed. onStop
 * then rewrites the shared-app preference store from that list, and onDestroy starts CoreService
 * when the screen was left by back.
 */
package com.selvivo.copy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.selvivo.browser.R;
import com.selvivo.browser.app.ThemeBaseActivity;
import com.selvivo.browser.service.CoreService;
import com.selvivo.browser.widgets.SuperBrowserPreference;
import com.selvivo.browser.widgets.Switch;

import java.util.List;

import unnamed.AppUtils;
import unnamed.ConsentChecker;
import unnamed.PrefUtils;
import unnamed.SharedAppPrefs;

public class SharedAppSettingsActivity extends ThemeBaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView appList;
    private SettingsAdapter adapter;

    private List<SelectedAppResolveInfo> selectedApps;

    private boolean backPressed = false;

    /**
     * Set when onCreate returns before building the screen, so onDestroy skips the back-press
     * handling.
     */
    private boolean skipInit;

    private int appCount;

    private boolean settingsChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        boolean consentRequired = ConsentChecker.isConsentRequired(getApplicationContext());
        Intent pendingIntent = getIntent();

        // Both checks must pass; if either fails only super.onCreate runs, no layout is set and
        // the activity stays open.
        if (!ConsentChecker.isCollectionAllowed(consentRequired, getClass().getName())) {
            skipInit = true;
            super.onCreate(savedInstanceState);
            return;
        } else {
            Intent intent = getIntent();
            if ((!ConsentChecker.isSharingAllowed(consentRequired, getClass().getName()))) {
                skipInit = true;
                super.onCreate(savedInstanceState);
                return;
            }
        }


        // A non-zero launch restriction closes the activity at once, after super.onCreate has run.
        if (AppUtils.getLaunchRestriction(this) != 0) {
            skipInit = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.shared_app_settings);

        appList = (ListView) findViewById(R.id.applist);
        appList.setOnItemClickListener(this);

        findViewById(R.id.back_icon).setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                selectedApps = extras.getParcelableArrayList("extra_shared_app");
                // Row count comes from this size, so without extras the list shows no rows.
                appCount = selectedApps.size();
            }
        }

        adapter = new SettingsAdapter();
        appList.setAdapter(adapter);
    }

    final class SettingsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return appCount;
        }

        @Override
        public Object getItem(int position) {
            if (selectedApps != null && selectedApps.size() > (position-1)) {
                return selectedApps.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // Row views are reused through the holder kept in the view's tag, so every field is
            // set again on each bind.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SharedAppSettingsActivity.this).inflate(R.layout.shared_app_settings_item, null);
                holder.itemView = (SuperBrowserPreference) convertView.findViewById(R.id.app_preference_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SelectedAppResolveInfo info = selectedApps.get(position);
            holder.itemView.setIconView(info.mInfo.loadIcon(appContext.getPackageManager()));
            holder.itemView.setTitle(info.mInfo.loadLabel(appContext.getPackageManager()));
            holder.itemView.setChecked(info.mSelected != 0);

            Switch aSwitch = holder.itemView.getSwitch();
            if(aSwitch != null) {
                // A fresh listener is attached on each bind and captures the row's current
                // position, so a reused view toggles the entry it now shows.
                aSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        settingsChanged = true;
                        if (selectedApps.get(position).mSelected == 0) {
                            selectedApps.get(position).mSelected = 1;
                        } else {
                            selectedApps.get(position).mSelected = 0;
                        }
                    }
                });
            }

            return convertView;
        }
    }

    static final class ViewHolder {
        SuperBrowserPreference itemView;
    }

    @Override
    protected void onStop() {

        super.onStop();

        // Nothing is written unless a switch or row was toggled.
        if (settingsChanged && selectedApps != null) {

            // Records once that the shared-app setting has been changed.
            if (!PrefUtils.getBoolean(this.appContext, "sp_key_has_setting_shared_app", false)) {
                PrefUtils.putBoolean(this.appContext, "sp_key_has_setting_shared_app", true);
            }

            int size = selectedApps.size();
            SharedPreferences.Editor settings = SharedAppPrefs.get(this.appContext).edit();
            // The store is cleared and committed first so apps that were deselected disappear;
            // then each selected app is written as package name to label, e.g. three apps with two
            // selected leave two entries.
            settings.clear();
            settings.commit();
            for (int i = 0; i < size; i++) {
                SelectedAppResolveInfo info = selectedApps.get(i);
                if (info.mSelected != 0) {
                    String label = info.mInfo.loadLabel(this.appContext.getPackageManager()).toString();
                    SharedPreferences.Editor editor = SharedAppPrefs.get(this.appContext).edit();
                    editor.putString(info.mInfo.activityInfo.packageName, label);
                    editor.commit();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {

        // An activity that returned early in onCreate only runs the base teardown.
        if (skipInit) {
            super.onDestroy();
            return;
        }

        super.onDestroy();

        // Leaving by back, through the icon or the back key, asks CoreService to run the action
        // named in this intent.
        if (backPressed) {
            Intent intent = new Intent(this, CoreService.class);
            intent.setAction("com.su.per.speed.browser.show.float.copy.view");
            this.startService(intent);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ViewHolder holder = null;
        settingsChanged = true;
        if (selectedApps != null) {
            holder = (ViewHolder) view.getTag();
            // Flips both the stored selection and the row's checked display, so model and view
            // stay in step.
            if (selectedApps.get(position).mSelected == 0) {
                selectedApps.get(position).mSelected = 1;
                holder.itemView.setChecked(true);
            } else {
                selectedApps.get(position).mSelected = 0;
                holder.itemView.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.back_icon:
                backPressed = true;
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only records the back press; the base handling that follows does the rest.
                backPressed = true;
                break;

            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
