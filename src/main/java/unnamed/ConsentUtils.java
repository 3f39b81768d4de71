package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.fantasy.manager.api.GdprModule;

import java.util.ArrayList;

/**
 * <p>Utility class for checking GDPR consent status for modules and data items.</p>
 *
 * <h3>Consent Logic</h3>
 * <ul>
 *   <li>A module is granted only if <b>all</b> its data items are granted.</li>
 * </ul>
 *
 * <p>These utilities are typically used internally by {@link ConsentFlow}.</p>
 *
 */
public final class ConsentUtils {

    public static boolean isAllowed(String module, String data) {
        ConsentStore store = BundleSender.getInstance().consentStore;
        int result = store.getStatus(module, data);
        return result == 1;
    }

    public static void ensureInit(Context context) {
        if (!BundleSender.isInitialized()) {
            BundleSender.init(context);
        }
    }

    public static boolean hasDataConsent(Context context, String module, ArrayList<GdprModule.ModuleData> dataList) {
        ensureInit(context);
        if (TextUtils.isEmpty(module) || dataList == null || dataList.size() == 0) {
            return true;
        }

        for (GdprModule.ModuleData item : dataList) {
            if (!isAllowed(module, item.id)) {
                return false;
            }
        }
        return true;
    }
}
