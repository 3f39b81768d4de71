/*
 * Stores consent rows in one SQLite table. Callers reach it through the ContentProvider calls, and
 * the uri only shapes the returned address, never which table is used. Query, delete and update
 * pass the caller's selection straight to the table. Insert works as an upsert keyed on f_id and
 * d_id. It tries an update of the matching row and inserts only if none matched, which the table's
 * UNIQUE (f_id, d_id) constraint supports.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Holds the consent records (table consent: f_id, d_id, status, upd_time, upl_time, has_up) for
 * every process. Addresses are ProviderPrefs.getUriString(ctx, "insert" | "query" | "delete").
 * An insert of an item that is already stored updates that row.
 */
public class ConsentRecordProvider extends ContentProvider {
    private static final String TABLE = "consent";
    private static final String ITEM = "f_id = ? AND d_id = ?";
    private DbHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Null values give null. With {f_id:"a", d_id:"b", status:1} and that row present, status
     * becomes 1 and the result is uri/0, so 0 means "updated". Otherwise the result is uri/<new
     * row id>.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (values == null) {
            return null;
        }
        String fileId = values.getAsString("f_id");
        String dataId = values.getAsString("d_id");
        SQLiteDatabase db = helper.getWritableDatabase();
        int updated = db.update(TABLE, values, ITEM, new String[]{fileId, dataId});
        long id;
        if (updated > 0) {
            id = 0;
        } else {
            id = db.insert(TABLE, null, values);
        }
        // db.insert returns -1 on failure, which is reported as null. bulkInsert relies on that
        // null to leave a failed entry out of its count.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        // insert fetches the same database from the helper, so all its updates and inserts run
        // inside this one transaction and commit together.
        db.beginTransaction();
        try {
            for (ContentValues cv : values) {
                if (insert(uri, cv) != null) {
                    // Counts both updated and newly inserted entries, not only new rows.
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    private static final class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "fantasy_consent.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " f_id TEXT NOT NULL, d_id TEXT NOT NULL, status INTEGER DEFAULT 0,"
                    + " upd_time INTEGER DEFAULT 0, upl_time INTEGER DEFAULT 0,"
                    + " has_up INTEGER DEFAULT 0, UNIQUE (f_id, d_id))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
