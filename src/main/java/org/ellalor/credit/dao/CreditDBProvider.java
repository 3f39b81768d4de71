/*
 * Keeps credit tasks in one SQLite table behind a ContentProvider. a() builds the content URI
 * callers pass in, and the UriMatcher set up in onCreate maps it back to the table. query, insert,
 * delete and update each go through table(), so any other URI throws. The database opens on first
 * access through the helper.
 */
package org.ellalor.credit.dao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The credit module's store (authority "&lt;package&gt;.credit.provider"): the table "task" of
 * credit tasks, one row per task id (a new row of a task replaces the old one).
 */
public class CreditDBProvider extends ContentProvider {
    /**
     * The code shared by the UriMatcher, a() and tableName(); all three must stay in step.
     */
    public static final int TASK = 100;
    private static final String DB_NAME = "ellalor_credit.db";
    private UriMatcher matcher;
    private SQLiteOpenHelper helper;

    /** The URI of a table: 100 is the task table. */
    public static Uri a(Context context, int table) {
        return Uri.parse("content://" + context.getPackageName() + ".credit.provider/" + tableName(table));
    }

    private static String tableName(int table) {
        return table == TASK ? "task" : "unknown";
    }

    @Override
    public boolean onCreate() {
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(getContext().getPackageName() + ".credit.provider", "task", TASK);
        // Version 1 with an empty onUpgrade: raising the version would leave the existing table as
        // it is.
        helper = new SQLiteOpenHelper(getContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // UNIQUE ON CONFLICT REPLACE on task_id means an insert or update with an existing
                // task_id deletes the old row and writes a new one with a new _id, so _id is not
                // stable per task.
                db.execSQL("CREATE TABLE task (_id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER UNIQUE ON CONFLICT REPLACE,"
                        + " task_type INTEGER, title TEXT, desc TEXT, credit INTEGER, auto INTEGER, _interval INTEGER, img TEXT,"
                        + " complete INTEGER, sort INTEGER, _limit INTEGER, stamp INTEGER, _stat INTEGER, complete_num INTEGER,"
                        + " limit_num INTEGER, un_ReceiveScore INTEGER, _boon INTEGER, _currency INTEGER, _rpkt_id TEXT,"
                        + " _cash_symbol TEXT, _cash_show TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // true reports the provider as loaded; the database file is opened only on the first query
        // or write.
        return true;
    }

    private String table(Uri uri) {
        // Every operation fails at once with IllegalArgumentException for a URI other than the
        // task table.
        if (matcher.match(uri) != TASK) {
            throw new IllegalArgumentException("unknown uri " + uri);
        }
        return "task";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is declared for the task URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        // SQLite's insert returns -1 on failure, which becomes a null URI; otherwise the new _id
        // is appended, as in .../task/12.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }
}
