/*
 * Builds a preference block whose main switch governs up to two consent rows, each backed by an
 * AuthDataItem made from the data entries of a loaded consent configuration. The constructor joins
 * the data entries of every module into one list, maps entry 0 to the first row and entry 1 to the
 * second, and hides the whole block when no modules are loaded. applyChecked then passes the main
 * switch's state on to the items, and clicks on the second row toggle its item.
 */
package com.selvivo.browser.authorization;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fantasy.manager.api.ExposedDataWrapper;
import com.fantasy.manager.api.GdprModule;
import com.selvivo.browser.R;
import com.selvivo.browser.widgets.SuperBrowserPreference;

import java.util.ArrayList;
import java.util.List;

import unnamed.AuthDataItem;
import unnamed.ConsentXmlParser;

public class PreferenceAuthCallShow extends LinearLayout implements View.OnClickListener{

    private final SuperBrowserPreference preferenceMain;
    final SuperBrowserPreference dataPreference1;
    final SuperBrowserPreference dataPreference2;
    /**
     * Items in creation order, so the second row's item sits at index 1 only when the first item
     * was also made; onClick relies on that index.
     */
    private final List<AuthDataItem> callShowItems = new ArrayList<>();
    AuthDataItem firstOption;
    AuthDataItem secondOption;
    private Context context;

    public PreferenceAuthCallShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_preference_call_show, this);
        this.context = context;
        preferenceMain = (SuperBrowserPreference) findViewById(R.id.pref_call_show_main);
        dataPreference1 = (SuperBrowserPreference) findViewById(R.id.pref_call_show_data_1);
        dataPreference2 = (SuperBrowserPreference) findViewById(R.id.pref_call_show_data_2);
        // Data entries of all modules, joined in module order; only the first two are used.
        List<GdprModule.ModuleData> genModulesData = new ArrayList<>();

        ExposedDataWrapper authConfig = ConsentXmlParser.loadConfig(this.context, "g_data_control_function_c",
                "call_show_feature");
        ArrayList<GdprModule> callShowModules = authConfig.getModuleList();
        if (null != callShowModules && callShowModules.size() != 0) {
            for (GdprModule callShowModule: callShowModules) {
                List<GdprModule.ModuleData> dataList = callShowModule.getDataList();
                genModulesData.addAll(dataList);
            }
            dataPreference1.setOnClickListener(this);
            dataPreference2.setOnClickListener(this);

            if (null != genModulesData.get(0)) {
                // The item's necessary flag is the inverse of the entry's unnecessary flag, and
                // the entry's description becomes the row's detail text.
                AuthDataItem callShowItemPhoto = new AuthDataItem(this.context, "FM_265",
                        "MD_20", !genModulesData.get(0).unnecessary, genModulesData.get(0).desc,
                        R.string.call_show_request_auth_title,
                        dataPreference1);
                callShowItems.add(callShowItemPhoto);
                firstOption = callShowItemPhoto;
            }

            if (genModulesData.size() > 1 && null != genModulesData.get(1)) {
                AuthDataItem callShowItemLocation = new AuthDataItem(this.context, "FM_265",
                        "MD_48", !genModulesData.get(1).unnecessary, genModulesData.get(1).desc,
                        R.string.auth_config_type_contact_information_single,
                        dataPreference2);
                callShowItems.add(callShowItemLocation);
                secondOption = callShowItemLocation;
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Sets the main switch, then updates items: when turned on, optional items are enabled again,
     * and with forced they are also unchecked first so the user must opt in again; when turned
     * off, every item, necessary ones included, is disabled. Each item is refreshed last in both
     * branches so its row shows the new state.
     */
    public final void applyChecked(boolean checked, boolean forced) {
        preferenceMain.setChecked(checked);
        if (checked) {
            if (forced) {
                for (AuthDataItem item: callShowItems) {
                    if (!item.necessary) {
                        item.setChecked(false);
                    }
                }
            }
            for (AuthDataItem item: callShowItems) {
                if (!item.necessary) {
                    item.setEnabled(true);
                }
            }

            for (AuthDataItem item: callShowItems) {
                item.refresh();
            }
        } else {
            for (AuthDataItem item: callShowItems) {
                item.setEnabled(false);
                item.refresh();
            }
        }
    }


    public SuperBrowserPreference getPreferenceMain() {
        return preferenceMain;
    }

    @Override
    public void onClick(View v) {
        // Only the second row has a case here: its item is set to the opposite of the row's
        // current check state, and the row is then set from the item, so the row shows whatever
        // state the item ended up with.
        switch (v.getId()) {
            case R.id.pref_call_show_data_2:
                if (callShowItems.size() > 1 && null != callShowItems.get(1)) {
                    callShowItems.get(1).setChecked(!dataPreference2.isChecked());
                    dataPreference2.setChecked(callShowItems.get(1).isChecked());
                }
                break;
        }
    }
}
