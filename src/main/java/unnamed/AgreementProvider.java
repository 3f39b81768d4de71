/*
 * Converts ConsentRecords to and from content provider rows, which are identified by the pair of
 * f_id and d_id. Query and insert URIs and the batch authority are read from ProviderPrefs through
 * BundleSender's context. queryRecord and queryAll swallow exceptions, while queryRecordsByIds and
 * queryNotUploaded let them propagate. applyUpdates batches one update per record and reports
 * whether every update matched a row.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class AgreementProvider {

    /**
     * Reads all six columns of the current row; the cursor must already be positioned on a row.
     * The time columns are read as int and widened by the record constructor.
     */
    private static ConsentRecord cursorToRecord(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        String f_id = cursor.getString(cursor.getColumnIndex("f_id"));
        String d_id = cursor.getString(cursor.getColumnIndex("d_id"));
        int status = cursor.getInt(cursor.getColumnIndex("status"));
        int timeModify = cursor.getInt(cursor.getColumnIndex("upd_time"));
        int timeUpload = cursor.getInt(cursor.getColumnIndex("upl_time"));
        int hasUp = cursor.getInt(cursor.getColumnIndex("has_up"));

        ConsentRecord content =
                new ConsentRecord(f_id, d_id, status, timeModify, timeUpload, hasUp);
        return content;
    }

    /**
     * Returns null when either id is empty, so callers skip that record. Fields equal to -1 are
     * left out, so an update built from these values leaves those columns unchanged.
     */
    public static ContentValues toContentValues(ConsentRecord content) {
        ContentValues cv = new ContentValues();
        if (TextUtils.isEmpty(content.fileId)) {
            return null;
        }

        if (TextUtils.isEmpty(content.dataId)) {
            return null;
        }
        cv.put("f_id", content.fileId);
        cv.put("d_id", content.dataId);
        if (content.status != -1) {
            cv.put("status", content.status);
        }
        if (content.updateTime != -1) {
            cv.put("upd_time", content.updateTime);
        }
        if (content.hasUp != -1) {
            cv.put("has_up", content.hasUp);
        }
        if (content.uploadTime != -1) {
            cv.put("upl_time", content.uploadTime);
        }
        return cv;
    }

    public static ConsentRecord queryRecord(String fantasy, String code) {
        Cursor cursor = null;
        Context context = BundleSender.getContext();
        Uri uri = Uri.parse(ProviderPrefs.getUriString(context, "query"));
        ConsentRecord content = null;
        try {
            // Placeholders keep the ids out of the SQL text.
            String selection = "f_id = ? " + "AND " + "d_id = ?";
            cursor = context.getContentResolver()
                    .query(uri, null, selection, new String[]{fantasy, code}, null);
            if (cursor != null && cursor.moveToFirst()) {
                content = cursorToRecord(cursor);
            }
        } catch (RuntimeException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return content;
    }

    /**
     * Builds one OR of AND pairs: for [(a, 1), (b, 2)] the selection is "(f_id=? and d_id=?) or
     * (f_id=? and d_id=?)" with args [a, 1, b, 2]. String.valueOf turns a null id into the text
     * "null".
     */
    public static List<ConsentRecord> queryRecordsByIds(List<Pair<String, String>> ids) {
        StringBuffer where = new StringBuffer();
        List<String> whereArgs = new ArrayList<String>();
        for (int i = 0; i < ids.size(); i++) {
            where.append("(");
            where.append("f_id=?");
            whereArgs.add(String.valueOf(ids.get(i).first));
            where.append(" and ");
            where.append("d_id=?");
            whereArgs.add(String.valueOf(ids.get(i).second));
            where.append(")");
            if (i + 1 < ids.size()) {
                where.append(" or ");
            }
        }
        List<ConsentRecord> result = new ArrayList<ConsentRecord>();

        Cursor cursor = null;
        Context context = BundleSender.getContext();
        Uri uri = Uri.parse(ProviderPrefs.getUriString(context, "query"));
        try {
            String selection = where.toString();
            cursor = context.getContentResolver().query(uri, null, selection,
                    whereArgs.toArray(new String[whereArgs.size()]), null);
            // moveToFirst already positions the cursor on the first row, so a do-while reads that
            // row before advancing.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ConsentRecord consentContent = cursorToRecord(cursor);
                    result.add(consentContent);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public static List<ConsentRecord> queryAll() {
        Cursor cursor = null;
        List<ConsentRecord> result = new ArrayList<ConsentRecord>();
        Context context = BundleSender.getContext();
        Uri uri = Uri.parse(ProviderPrefs.getUriString(context, "query"));
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ConsentRecord content = cursorToRecord(cursor);
                    result.add(content);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public static List<ConsentRecord> queryNotUploaded() {
        List<ConsentRecord> result = new ArrayList<ConsentRecord>();
        Context context = BundleSender.getContext();
        Uri uri = Uri.parse(ProviderPrefs.getUriString(context, "query"));

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                    .query(uri, null, "has_up <= 0 ", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ConsentRecord content = cursorToRecord(cursor);
                    result.add(content);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Adds one update per record with valid ids, matched on f_id and d_id, and skips records whose
     * values are null. It returns false when the batch throws or when any operation reports a
     * count of 0.
     */
    public static boolean applyUpdates(List<ConsentRecord> contents) {
        boolean result = true;
        Context context = BundleSender.getContext();
        Uri uri = Uri.parse(ProviderPrefs.getUriString(context, "insert"));
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (int i = 0; i < contents.size(); i++) {
            ConsentRecord content = contents.get(i);
            ContentValues cv = toContentValues(content);
            if (cv != null) {
                String col1 = "f_id";
                String col2 = "d_id";
                ContentProviderOperation op =
                        ContentProviderOperation.newUpdate(uri)
                                .withSelection(col1 + " = ? AND " + col2 + " = ?",
                                        new String[]{content.fileId, content.dataId})
                                .withValues(cv)
                                .build();
                ops.add(op);
            }
        }

        try {
            String authority = ProviderPrefs.getAuthority(context);
            ContentProviderResult[] results =
                    context.getContentResolver().applyBatch(authority, ops);
            for (ContentProviderResult r : results) {
                // A zero count means no row had that id pair, so that record was not updated.
                if (r.count == 0) {
                    result = false;
                }
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

}
