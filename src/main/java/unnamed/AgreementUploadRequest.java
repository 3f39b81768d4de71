/*
 * Builds the POST that uploads consent records. The body carries the package name and, under
 * "results", each record's file id, data id, status and update time. The address comes from the
 * preference "p_k_upload_url" and is read once at construction, so an empty stored value leaves
 * the request with an empty address.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends consent records not uploaded yet, as {"results":[{"f_id","d_id","status","upd_time"}]},
 * to the stored address "p_k_upload_url".
 */
final class AgreementUploadRequest extends ZeusRequest {
    private final Context context;
    private final List<ConsentRecord> records;

    AgreementUploadRequest(Context context, List<ConsentRecord> records) {
        super(ProviderPrefs.getString(context, "p_k_upload_url", ""));
        this.context = context;
        this.records = records;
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
            JSONArray array = new JSONArray();
            for (ConsentRecord record : records) {
                JSONObject item = new JSONObject();
                item.put("f_id", record.fileId);
                item.put("d_id", record.dataId);
                item.put("status", record.status);
                item.put("upd_time", record.updateTime);
                array.put(item);
            }
            json.put("results", array);
        } catch (JSONException e) {
        }
        return json.toString().getBytes("utf-8");
    }
}
