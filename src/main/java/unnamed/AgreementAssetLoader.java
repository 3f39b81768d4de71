/*
 * Reads a bundled JSON asset of consent records picked by a type key, parses it, drops records
 * already in storage, and inserts the rest through the shared storage of BundleSender.
 * loadFromAssets keeps each record's parsed status, while loadIfNeeded marks every record accepted
 * and returns true at once when a non-zero "latest_fantasy_version" preference exists. reload
 * clears stored records first when that preference is set, then runs loadFromAssets.
 * syncWithServer sends pending records in one blocking request and marks the returned ones as
 * uploaded; startSync runs it on a background executor.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class AgreementAssetLoader {
    /**
     * Maps a type key to its asset file name; only "1" is registered, so any other key makes both
     * loaders return false before any asset is opened.
     */
    private static final Map<String, String> AGREEMENT_FILES = new HashMap<String, String>();

    static {
        AGREEMENT_FILES.put("1", "fantasy_necessary.json");
    }

    public static boolean loadFromAssets(Context context, String fantasyType) {
        String fileName = AGREEMENT_FILES.get(fantasyType);
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        InputStream is = null;
        // open throws when the asset is absent; the exception is swallowed and the null stream is
        // handled just below.
        try {
            is = context.getAssets().open(fileName);
        } catch (Exception e) {
            // ignore, asset file missing
        }

        if (is == null) {
            IoUtils.closeQuietly(is);
            return false;
        }

        try {
            List<String> lines = IoUtils.readLines(is, "utf-8");
            if (lines == null || lines.isEmpty()) {
                return false;
            }

            // Lines are concatenated with no separator, so the JSON text must still parse once its
            // lines are joined.
            StringBuilder sb = new StringBuilder();
            for (String line : lines) {
                sb.append(line);
            }

            JSONObject json = new JSONObject(sb.toString());
            // parseAgreements returns null on malformed JSON and keeps the file's status and
            // upl_time when present.
            List<ConsentRecord> records = AgreementJsonParser.parseAgreements(json);
            if (records == null || records.isEmpty()) {
                return false;
            }

            // Dropping records already in storage lets repeated loads run without inserting
            // duplicates.
            List<ConsentRecord> newRecords = filterNewRecords(records);
            if (newRecords == null || newRecords.isEmpty()) {
                return false;
            }

            BundleSender.getInstance().storage.insertRecords(newRecords);
            return true;
        } catch (Exception e) {
            return true;
        } finally {
            // The finally block closes the stream on every return path out of the try.
            IoUtils.closeQuietly(is);
        }
    }

    /**
     * Same pipeline as loadFromAssets, but it returns true without reading when hasLatestVersion
     * reports a stored version, and it parses with parseAcceptedAgreements.
     */
    public static boolean loadIfNeeded(Context context, String fantasyType) {
        if (hasLatestVersion(context)) {
            return true;
        }

        String fileName = AGREEMENT_FILES.get(fantasyType);
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
        } catch (Exception e) {
            // ignore, asset file missing
        }

        if (is == null) {
            IoUtils.closeQuietly(is);
            return false;
        }

        try {
            List<String> lines = IoUtils.readLines(is, "utf-8");
            if (lines == null || lines.isEmpty()) {
                return false;
            }

            StringBuilder sb = new StringBuilder();
            for (String line : lines) {
                sb.append(line);
            }

            JSONObject json = new JSONObject(sb.toString());
            // Every parsed record gets status 1 here, whatever the file says.
            List<ConsentRecord> records = AgreementJsonParser.parseAcceptedAgreements(json);
            if (records == null || records.isEmpty()) {
                return false;
            }

            List<ConsentRecord> newRecords = filterNewRecords(records);
            if (newRecords == null || newRecords.isEmpty()) {
                return false;
            }

            BundleSender.getInstance().storage.insertRecords(newRecords);
            return true;
        } catch (Exception e) {
            return true;
        } finally {
            IoUtils.closeQuietly(is);
        }
    }

    /**
     * Clears stored records only when a version is set; otherwise the filter in loadFromAssets
     * alone prevents duplicates.
     */
    public static boolean reload(Context context, String fantasyType) {
        if (hasLatestVersion(context)) {
            BundleSender.getInstance().storage.clearRecords();
        }

        return loadFromAssets(context, fantasyType);
    }

    /**
     * Returns null for null or empty input, else the items not found in storage by ConsentRecord
     * equality. Example: items A, B, C with storage holding B gives [A, C]. Each call reads every
     * stored row once.
     */
    private static List<ConsentRecord> filterNewRecords(List<ConsentRecord> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }

        List<ConsentRecord> existing = BundleSender.getInstance().storage.getAllRecords();
        List<ConsentRecord> toInsert = new ArrayList<ConsentRecord>();
        for (ConsentRecord item : items) {
            boolean isNew = !existing.contains(item);
            if (isNew) {
                toInsert.add(item);
            }
        }
        return toInsert;
    }

    private static boolean hasLatestVersion(Context context) {
        // A missing preference reads as 0, so only a stored non-zero value counts as a version.
        int version = ProviderPrefs.getInt(context, "latest_fantasy_version", 0);
        return version != 0;
    }

    public static boolean syncWithServer(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return false;
        }
        AgreementStorage storage = BundleSender.getInstance().storage;
        List<ConsentRecord> pendingRecords =
                storage.getPendingRecords();
        if (pendingRecords == null || pendingRecords.isEmpty()) {
            // Nothing pending counts as a successful sync.
            return true;
        }

        AgreementUploadRequest requestor =
                new AgreementUploadRequest(context, pendingRecords);
        AgreementErrorHandler errorHandler =
                new AgreementErrorHandler(context);
        RequestLoader<List<ConsentRecord>> loader =
                new RequestLoader<List<ConsentRecord>>(context, requestor, errorHandler);
        // load() runs the request on the calling thread; a null result means the upload failed and
        // nothing is marked.
        List<ConsentRecord> updatedRecords = loader.load().result;

        if (updatedRecords != null) {
            for (ConsentRecord record : updatedRecords) {
                // Upload time is stored in epoch seconds, and hasUp = 1 marks the record as
                // uploaded.
                record.uploadTime = System.currentTimeMillis() / 1000;
                record.hasUp = 1;
            }
            storage.updateRecords(updatedRecords);
            return true;
        }

        return false;
    }

    /**
     * Returns immediately; the sync result is discarded and the runnable holds on to the given
     * context.
     */
    public static void startSync(final Context context) {
        if (BundleSender.getInstance().isSyncEnabled()) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    syncWithServer(context);
                }
            });
        }

    }
}
