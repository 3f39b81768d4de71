/*
 * Converts JSON of the shape {"results": [{"f_id", "d_id", optional "status", optional
 * "upl_time"}, ...]} into ConsentRecord lists. Any JSONException, such as a missing "results"
 * array, a missing id or a wrong type, discards the whole list and returns null, while an empty
 * array returns an empty list. The two parsers differ only in how they set status.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public final class AgreementJsonParser {

    public static List<ConsentRecord> parseAgreements(JSONObject json) {
        List<ConsentRecord> result = null;
        try {
            result = new ArrayList<ConsentRecord>();
            JSONArray array = json.getJSONArray("results");
            final int items = array.length();
            for (int i = 0; i < items; i++) {
                JSONObject json2 = array.getJSONObject(i);
                String f_id = json2.getString("f_id");
                String d_id = json2.getString("d_id");
                ConsentRecord c = new ConsentRecord(f_id, d_id);
                // status is optional; when absent, the record keeps the value set by its
                // two-argument constructor.
                if (json2.has("status")) {
                    c.status = json2.getInt("status");
                }
                if (json2.has("upl_time")) {
                    c.uploadTime = json2.getLong("upl_time");
                }
                result.add(c);
            }

        } catch (JSONException e) {
            result = null;
        }
        return result;
    }

    public static List<ConsentRecord> parseAcceptedAgreements(JSONObject json) {
        List<ConsentRecord> result = null;
        try {
            result = new ArrayList<ConsentRecord>();
            JSONArray array = json.getJSONArray("results");
            final int items = array.length();
            for (int i = 0; i < items; i++) {
                JSONObject json2 = array.getJSONObject(i);
                String f_id = json2.getString("f_id");
                String d_id = json2.getString("d_id");
                ConsentRecord c = new ConsentRecord(f_id, d_id);
                // status is forced to 1 for every entry, and any "status" field in the JSON is
                // ignored.
                c.status = 1;
                if (json2.has("upl_time")) {
                    c.uploadTime = json2.getLong("upl_time");
                }
                result.add(c);
            }

        } catch (JSONException e) {
            result = null;
        }
        return result;
    }
}
