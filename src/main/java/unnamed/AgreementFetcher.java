package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the consent server for the agreement settings of this install. The server address is the
 * stored value "p_k_sync_url"; without one the request fails and the caller falls back to its
 * offline path.
 */
public final class AgreementFetcher extends ZeusRequest {
    private final Context context;

    public AgreementFetcher(Context context) {
        super(ProviderPrefs.getString(context, "p_k_sync_url", ""));
        this.context = context;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    protected byte[] getBody() throws IOException {
        JSONObject json = new JSONObject();
        try {
            json.put("pkg", context.getPackageName());
            json.put("locale", Locale.getDefault().toString());
            json.put("country", BundleSender.getInstance().storage.getCountryCode());
            json.put("region", BundleSender.getInstance().storage.getRegion());
        } catch (JSONException e) {
        }
        return json.toString().getBytes("utf-8");
    }
}
