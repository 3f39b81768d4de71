/*
 * Turns the agreement-settings HTTP answer into an AgreementResponse, wrapped in a ParseResult.
 * Fields missing from the JSON keep null or -1, the "not sent" markers that AgreementResponse
 * uses.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the agreement settings answer:
 * {"region":..,"country":..,"state":n,"cloud_flag":n,"items":[{"key","url","content","flag"}]}.
 * A non-2xx answer gives its HTTP code as the result code.
 */
public final class AgreementDataParser implements ResultParser<AgreementResponse> {
    private final Context context;

    public AgreementDataParser(Context context) {
        this.context = context;
    }

    @Override
    public ParseResult<AgreementResponse> parser(HttpResponse2 response) throws Exception {
        if (!response.isSuccessful()) {
            // A failed answer yields no data, and its HTTP code, for example 404, becomes the
            // result code.
            return new ParseResult<AgreementResponse>(response.code, null);
        }
        // Malformed JSON, or an "items" entry that is not an object, throws out of parser, as the
        // signature allows.
        JSONObject json = new JSONObject(response.body.readString());
        AgreementResponse result = new AgreementResponse();
        result.region = json.optString("region", null);
        result.countryCode = json.optString("country", null);
        result.dynamicState = json.optInt("state", -1);
        result.cloudFlag = json.optInt("cloud_flag", -1);
        JSONArray items = json.optJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject obj = items.getJSONObject(i);
                AgreementResponse.AgreementResponseItem item = new AgreementResponse.AgreementResponseItem();
                item.key = obj.optString("key", null);
                item.value = obj.optString("url", null);
                item.webContent = obj.optString("content", null);
                item.flagValue = obj.optInt("flag", -1);
                result.items.add(item);
            }
        }
        // A code of 0 marks success, so the caller can tell it apart from the HTTP codes returned
        // above.
        return new ParseResult<AgreementResponse>(0, result);
    }
}
