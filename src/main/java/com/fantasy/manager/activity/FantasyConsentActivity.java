/*
 * Builds the consent screen in code from the ExposedDataWrapper passed in the start intent: one
 * checkbox for each data item of every module, all checked at first. Three lists kept at the same
 * index (box, its module, its item) let agree() split the items into agreed and rejected module
 * copies, grant and revoke them through ConsentFlow, and then report. Refusing, by button or by
 * back, marks every item rejected and reports without calling ConsentFlow. report() sends the
 * result at most once, tagged with the caller's time_key, and finishes.
 */
package com.fantasy.manager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fantasy.guide.R;
import com.fantasy.manager.api.ExposedDataWrapper;
import com.fantasy.manager.api.GdprModule;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConsentFlow;
import unnamed.ConsentModule;

/**
 * The default consent screen: lists the data items of a feature's modules with a box each
 * (necessary items are fixed on), stores the choice, and reports it with the broadcast
 * "com.permission.user.operation" (extras time_key, result 1 agreed / 0 refused, agree_feature,
 * reject_feature) that ConsentFlow.requestConsent waits for.
 */
public class FantasyConsentActivity extends Activity implements View.OnClickListener {
    public static final String ACTION_RESULT = "com.permission.user.operation";

    /**
     * Echoes the starter's time_key so the waiting side can match the result; it is 0 when the
     * extra is absent.
     */
    private long callbackId;
    private ExposedDataWrapper wrapper;
    /**
     * boxes, boxModules and boxData are filled together, so index i in each refers to the same
     * item.
     */
    private final List<CheckBox> boxes = new ArrayList<CheckBox>();
    private final List<GdprModule> boxModules = new ArrayList<GdprModule>();
    private final List<GdprModule.ModuleData> boxData = new ArrayList<GdprModule.ModuleData>();
    private Button agreeButton;
    private Button refuseButton;
    /**
     * Set by the first report so that a second one is ignored.
     */
    private boolean reported = false;

    public static void start(Context context, long callbackId, ExposedDataWrapper wrapper) {
        Intent intent = new Intent(context, FantasyConsentActivity.class);
        intent.putExtra("time_key", callbackId);
        intent.putExtra("data_wrapper", wrapper);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackId = getIntent().getLongExtra("time_key", 0L);
        wrapper = getIntent().getParcelableExtra("data_wrapper");
        // Without a wrapper the screen closes before anything is built, and no result is
        // broadcast.
        if (wrapper == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setId(R.id.fantasy_consent_title);
        title.setTextSize(18);
        // An empty or missing title falls back to the default string; the buttons below do the
        // same.
        title.setText(TextUtils.isEmpty(wrapper.getTitle())
                ? getString(R.string.fantasy_consent_default_title) : wrapper.getTitle());
        root.addView(title);
        if (!TextUtils.isEmpty(wrapper.getSubTitle())) {
            TextView subTitle = new TextView(this);
            subTitle.setText(wrapper.getSubTitle());
            root.addView(subTitle);
        }

        LinearLayout items = new LinearLayout(this);
        items.setOrientation(LinearLayout.VERTICAL);
        for (GdprModule module : wrapper.getModuleList()) {
            for (GdprModule.ModuleData data : module.getDataList()) {
                CheckBox box = new CheckBox(this);
                // Label is the item's description, or its id when the description is empty.
                box.setText(TextUtils.isEmpty(data.desc) ? data.id : data.desc);
                // All boxes start checked, so disabled necessary items stay checked and always end
                // up among the agreed items.
                box.setChecked(true);
                // Necessary items cannot be left out.
                box.setEnabled(data.unnecessary);
                items.addView(box);
                boxes.add(box);
                boxModules.add(module);
                boxData.add(data);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(items);
        // Height 0 with weight 1 gives the scroll view the leftover space, keeping both buttons on
        // screen.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        agreeButton = new Button(this);
        agreeButton.setId(R.id.fantasy_consent_agree);
        agreeButton.setText(TextUtils.isEmpty(wrapper.getPositiveButton())
                ? getString(R.string.consent_auth_agree) : wrapper.getPositiveButton());
        agreeButton.setOnClickListener(this);
        refuseButton = new Button(this);
        refuseButton.setId(R.id.fantasy_consent_refuse);
        refuseButton.setText(TextUtils.isEmpty(wrapper.getNegativeButton())
                ? getString(R.string.consent_auth_cancel) : wrapper.getNegativeButton());
        refuseButton.setOnClickListener(this);
        root.addView(agreeButton);
        root.addView(refuseButton);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        if (v == agreeButton) {
            agree();
        } else if (v == refuseButton) {
            refuse();
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as a refusal and closes the screen through report().
        refuse();
    }

    private void agree() {
        boolean anyChecked = false;
        for (CheckBox box : boxes) {
            // Disabled necessary boxes count too, so the select-one check below always passes when
            // any necessary item exists.
            anyChecked |= box.isChecked();
        }
        // With no items at all the check is skipped, so agreeing still works.
        if (wrapper.isForceUserSelectAtLeastOneItem() && !anyChecked && !boxes.isEmpty()) {
            Toast.makeText(this, R.string.fantasy_consent_select_one, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<GdprModule> agreed = new ArrayList<GdprModule>();
        ArrayList<GdprModule> rejected = new ArrayList<GdprModule>();
        for (int i = 0; i < boxes.size(); i++) {
            // Example: module M with item a checked and item b unchecked gives a copy of M holding
            // [a] in agreed and another copy of M holding [b] in rejected.
            add(boxes.get(i).isChecked() ? agreed : rejected, boxModules.get(i), boxData.get(i));
        }
        ConsentFlow.grantModules(this, toEntries(agreed));
        ConsentFlow.revokeModules(this, toEntries(rejected));
        // Result is 0 when no item was left checked, even though agree was pressed.
        report(agreed.isEmpty() ? 0 : 1, agreed, rejected);
    }

    private void refuse() {
        ArrayList<GdprModule> rejected = new ArrayList<GdprModule>();
        for (int i = 0; i < boxes.size(); i++) {
            add(rejected, boxModules.get(i), boxData.get(i));
        }
        // Refusing stores nothing through ConsentFlow; it only reports every item as rejected.
        report(0, new ArrayList<GdprModule>(), rejected);
    }

    /**
     * Adds the item under a copy of its module in the list, one copy per module.
     */
    private static void add(ArrayList<GdprModule> list, GdprModule module, GdprModule.ModuleData data) {
        // Linear search by module id with TextUtils.equals, so two null ids count as the same
        // module.
        GdprModule copy = null;
        for (GdprModule m : list) {
            if (TextUtils.equals(m.getModuleId(), module.getModuleId())) {
                copy = m;
                break;
            }
        }
        if (copy == null) {
            // A new module carrying the original's id, description and necessity is what gets the
            // item added below.
            copy = new GdprModule();
            copy.setModuleId(module.getModuleId());
            copy.setModuleDesc(module.getModuleDesc());
            copy.setNecessary(module.isNecessary());
            list.add(copy);
        }
        copy.getDataList().add(data);
    }

    /**
     * Flattens each module to a ConsentModule holding its id and the ids of its items.
     */
    private static ArrayList<ConsentModule> toEntries(List<GdprModule> modules) {
        ArrayList<ConsentModule> entries = new ArrayList<ConsentModule>();
        for (GdprModule module : modules) {
            ConsentModule entry = new ConsentModule();
            entry.moduleId = module.getModuleId();
            for (GdprModule.ModuleData data : module.getDataList()) {
                entry.addDataId(data.id);
            }
            entries.add(entry);
        }
        return entries;
    }

    private void report(int result, ArrayList<GdprModule> agreed, ArrayList<GdprModule> rejected) {
        // A click arriving after back or after the first click would otherwise send a second
        // broadcast.
        if (reported) {
            return;
        }
        reported = true;
        Intent intent = new Intent(ACTION_RESULT);
        // Setting the package delivers the broadcast only within this app.
        intent.setPackage(getPackageName());
        intent.putExtra("time_key", callbackId);
        intent.putExtra("result", result);
        intent.putParcelableArrayListExtra("agree_feature", agreed);
        intent.putParcelableArrayListExtra("reject_feature", rejected);
        sendBroadcast(intent);
        finish();
    }
}
