/*
 * Denies only when a remote switch is on and the country stored under B_CCS matches the blocked
 * country; in every other case it allows.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public final class OneTapCallback implements AdConfig.AdConfigCallback {
    private Context context;

    public OneTapCallback(Context context) {
        this.context = context;
    }

    @Override
    public final boolean isAllowed() {
        String country = SharedPrefUtils.getString(context, "B_CCS", "");

        StrategyConfigStore store = StrategyConfigStore.getInstance(context);
        // The local value, 1 by default, is only the fallback for the remote key, so a remote
        // value replaces it.
        int localValue = store.getInt("control.strategy.one.tap.w.a", 1);
        int enabled = store.configReader.getInt(store.context, "vakxtEC", localValue);
        // Values outside 0..1 count as enabled
        if ((enabled < 0 || enabled > 1 ? 1 : enabled) == 1) {
            StrategyConfigStore countryStore = StrategyConfigStore.getInstance(context);
            String localCountry = countryStore.get("control.strategy.one.tap.w.a.lo");
            String defCountry = !TextUtils.isEmpty(localCountry) ? localCountry : "CN";
            String blockedCountry = countryStore.configReader.getString(countryStore.context, "ohZpDc", defCountry);
            // The blocked country falls back to "CN" when both the remote and the local value are
            // empty. The match ignores case, so a stored "cn" with no config returns false, while
            // an empty stored country is allowed.
            if ((TextUtils.isEmpty(blockedCountry) ? "CN" : blockedCountry).equalsIgnoreCase(country)) {
                return false;
            }
        }
        return true;
    }
}
