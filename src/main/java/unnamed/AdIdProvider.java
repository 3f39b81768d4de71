package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * The advertising id stored for this device ("ad_id" in the "ad_id" preferences). Without Google
 * Play services nothing is fetched, so the default is returned until one is stored.
 */
public final class AdIdProvider {

    public static String getAdId(Context context, String defValue) {
        if (context == null) {
            return defValue;
        }
        String id = context.getSharedPreferences("ad_id", Context.MODE_PRIVATE).getString("ad_id", null);
        return TextUtils.isEmpty(id) ? defValue : id;
    }
}
