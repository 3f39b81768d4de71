/*
 * Builds a consent preference block for the modules that LockerManager returns for one module id,
 * turning each remaining module into an AuthDataItem bound to one of two rows. One module is
 * dropped by id before the items are built, and the block hides itself when nothing was loaded or
 * nothing is left. Row clicks toggle the matching item and copy its state back onto the row;
 * setChecked only refreshes the items.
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
import unnamed.LockerManager;

public class PreferenceAuthLocker extends LinearLayout implements View.OnClickListener{

    private final SuperBrowserPreference preferenceMain;
    final SuperBrowserPreference dataPreference1;
    final SuperBrowserPreference dataPreference2;
    /**
     * Not final because the constructor replaces it; stays empty whenever the block is hidden.
     */
    private List<AuthDataItem> lockerItems = new ArrayList<>();
    AuthDataItem firstOption;
    AuthDataItem secondOption;
    private Context context;

    public PreferenceAuthLocker(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_preference_locker, this);
        this.context = context;
        preferenceMain = (SuperBrowserPreference) findViewById(R.id.pref_locker_main);
        // A tap on the block's main row reaches the block's own click listener.
        preferenceMain.setClickable(false);
        dataPreference1 = (SuperBrowserPreference) findViewById(R.id.pref_locker_data_1);
        dataPreference2 = (SuperBrowserPreference) findViewById(R.id.pref_locker_data_2);

        String[] moduleIds = new String[]{"FM_271"};
        ExposedDataWrapper locker = LockerManager.loadExposedData(this.context, moduleIds);

        if (null != locker && null != locker.getModuleList() && locker.getModuleList().size() != 0) {
            //移除用不到的
            locker.removeModuleId("FM_15");
            // The removal may empty the list, e.g. when the only loaded module had the removed id.
            if (locker.getModuleList().size() == 0) {
                setVisibility(View.GONE);
                return;
            }
            List<GdprModule> moduleList = locker.getModuleList();
            lockerItems = new ArrayList<>();
            for (GdprModule module : moduleList) {
                if (module == null) {
                    continue;
                }
                String detail = null;
                // Only the first description string is shown; detail stays null when there is
                // none.
                if (module.getModuleDesc() != null && !module.getModuleDesc().isEmpty()) {
                    detail = (String) module.getModuleDesc().get(0);
                }

                SuperBrowserPreference targetContainer = null;
                int titleRes;
                // Title and row are chosen by how many items exist so far, so skipped null modules
                // don't shift the mapping: the first item goes to row 1, the second to row 2, and
                // any further item gets title -1 and shares row 1.
                switch (lockerItems.size()) {
                    case 0:
                        titleRes = R.string.sl_gdpr_battery_d_143;
                        targetContainer = dataPreference1;
                        break;
                    case 1:
                        titleRes = R.string.sl_gdpr_setting_d_28;
                        targetContainer = dataPreference2;
                        break;
                    default:
                        titleRes = -1;
                        targetContainer = dataPreference1;
                        break;
                }
                // The item receives every data id of the module, not a single one.
                ArrayList<String> dataIds = new ArrayList<>();
                for (GdprModule.ModuleData data : module.getDataList()) {
                    dataIds.add(data.id);
                }
                AuthDataItem item = new AuthDataItem(this.context, module.getModuleId(),
                        dataIds, module.isNecessary(), detail, titleRes, targetContainer);
                if (lockerItems.size() == 0) {
                    firstOption = item;
                } else if (lockerItems.size() == 1) {
                    secondOption = item;
                }
                lockerItems.add(item);
            }

            dataPreference1.setOnClickListener(this);
            dataPreference2.setOnClickListener(this);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Ignores its argument; each item's refresh decides what its row shows.
     */
    public void setChecked(boolean checked) {
        for (AuthDataItem item: lockerItems) {
            item.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        // Each case flips the item against the row's current check state, then copies the item's
        // resulting state back to the row; the second row also checks the size, since fewer than
        // two items may exist.
        switch (v.getId()) {
            case R.id.pref_locker_data_1:
                if (null != lockerItems.get(0)) {
                    lockerItems.get(0).setChecked(!dataPreference1.isChecked());
                    dataPreference1.setChecked(lockerItems.get(0).isChecked());
                }
                break;
            case R.id.pref_locker_data_2:
                if (lockerItems.size() > 1 && null != lockerItems.get(1)) {
                    lockerItems.get(1).setChecked(!dataPreference2.isChecked());
                    dataPreference2.setChecked(lockerItems.get(1).isChecked());
                }
                break;
        }
    }
}
