/*
 * Binds one preference row to the consent state of a module's data ids. isChecked and setChecked
 * wrap the ids in a single ConsentModule and ask ConsentFlow to check, grant or revoke it. refresh
 * copies the title, enabled flag, stored consent and description into the row. setEnabled affects
 * only what refresh shows, not the stored consent.
 */
package unnamed;

import android.content.Context;

import com.selvivo.browser.widgets.SuperBrowserPreference;

import java.util.ArrayList;

/**
 * One data row of an authorization block: the data ids of a module, whether they are necessary,
 * their description and the row showing them. Checking grants the ids, unchecking removes them.
 */
public final class AuthDataItem {
    private final Context context;
    final String moduleId;
    final ArrayList<String> dataIds;
    public final boolean necessary;
    final String desc;
    final int titleRes;
    private final SuperBrowserPreference preference;
    private boolean enabled = true;

    public AuthDataItem(Context context, String moduleId, String dataId, boolean necessary,
            String desc, int titleRes, SuperBrowserPreference preference) {
        // A single id is wrapped in a one-element list, so both constructors share one path.
        this(context, moduleId, single(dataId), necessary, desc, titleRes, preference);
    }

    public AuthDataItem(Context context, String moduleId, ArrayList<String> dataIds,
            boolean necessary, String desc, int titleRes, SuperBrowserPreference preference) {
        this.context = context;
        this.moduleId = moduleId;
        this.dataIds = dataIds;
        this.necessary = necessary;
        this.desc = desc;
        this.titleRes = titleRes;
        this.preference = preference;
    }

    private static ArrayList<String> single(String dataId) {
        ArrayList<String> list = new ArrayList<String>();
        list.add(dataId);
        return list;
    }

    /**
     * A new module is built on each call from the current dataIds list.
     */
    private ArrayList<ConsentModule> modules() {
        ConsentModule module = new ConsentModule();
        module.moduleId = moduleId;
        for (String id : dataIds) {
            module.addDataId(id);
        }
        ArrayList<ConsentModule> list = new ArrayList<ConsentModule>();
        list.add(module);
        return list;
    }

    public boolean isChecked() {
        return ConsentFlow.hasModuleConsent(context, modules());
    }

    public void setChecked(boolean checked) {
        if (checked) {
            ConsentFlow.grantModules(context, modules());
        } else {
            ConsentFlow.revokeModules(context, modules());
        }
    }

    public void setEnabled(boolean enabled) {
        // Not applied to the row until refresh runs.
        this.enabled = enabled;
    }

    /**
     * Shows the stored state in the row.
     */
    public void refresh() {
        if (preference == null) {
            return;
        }
        // A titleRes of 0 or less keeps the row's current title.
        if (titleRes > 0) {
            preference.setTitle(context.getString(titleRes));
        }
        preference.setEnabled(enabled);
        // A disabled row always shows as unchecked, whatever consent is stored.
        preference.setChecked(enabled && isChecked());
        // A null description leaves the existing summary in place.
        if (desc != null) {
            preference.setSummary(desc);
        }
    }
}
