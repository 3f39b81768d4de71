/*
 * Serves one SQLite table, "super_theme", from the database that ThemeDbHelper opens, through the
 * standard ContentProvider query, insert, update and delete calls. The request Uri never chooses
 * the table. Each operation creates the helper if it is missing. It then opens a readable or
 * writable database handle once and keeps it in a field for later calls. A successful insert marks
 * ThemeDataManager's data dirty and, when the row carries a non-empty original_url, notifies
 * observers of CONTENT_URI. Update and delete pass the caller's selection straight through.
 */
package com.selvivo.browser.theme.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import unnamed.ThemeDataManager;
import unnamed.ThemeDbHelper;

public class SuperThemeProvider extends ContentProvider {
    private SQLiteDatabase mReadDb;
    private SQLiteDatabase mWriteDb;
    private ThemeDbHelper mDbHelper;
    /**
     * Observers registered on this Uri are notified by insert only.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.su.per.speed.browser.provider.super_theme");
    public SuperThemeProvider() {

    }

    @Override
    public boolean onCreate() {
        mDbHelper = new ThemeDbHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Each operation repeats this null check, so the handles do not depend on onCreate having
        // stored the helper.
        if (mDbHelper == null) {
            mDbHelper = new ThemeDbHelper(getContext());
        }
        if (mReadDb == null) {
            mReadDb = mDbHelper.getReadableDatabase();
        }
        // Group-by and having are null, so only projection, selection, arguments and sort order
        // shape the result. The caller owns the returned cursor and must close it.
        Cursor cursor = mReadDb.query("super_theme", projection, selection,
                selectionArgs, null, null, sortOrder);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (mDbHelper == null) {
            mDbHelper = new ThemeDbHelper(getContext());
        }
        // Only insert guards opening the writable database. If opening fails, it returns null
        // without inserting anything.
        try {
            if (mWriteDb == null) {
                mWriteDb = mDbHelper.getWritableDatabase();
            }
        } catch (Exception e) {
            return null;
        }
        // SQLiteDatabase.insert returns the new row id, or -1 on error, so only a positive id
        // counts as success.
        long result = mWriteDb.insert("super_theme", null, values);
        if (result > 0) {
            getContext();
            ThemeDataManager.getInstance().markDirty(true);
            // If the key is absent, get yields null, which TextUtils.isEmpty treats as empty, so
            // no change notification is sent.
            String originalUrl = (String) values.get("original_url");
            if (!TextUtils.isEmpty(originalUrl))
                getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        } else {
            // On failure the caller gets null. On success it gets back its own request Uri
            // unchanged, not a Uri for the new row.
            uri = null;
        }
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (mDbHelper == null) {
            mDbHelper = new ThemeDbHelper(getContext());
        }
        if (mWriteDb == null) {
            mWriteDb = mDbHelper.getWritableDatabase();
        }
        int result = mWriteDb.delete("super_theme", selection, selectionArgs);
        // The affected-row count is clamped so callers never see a negative number. A null
        // selection deletes every row in the table.
        if (result <= 0) result = 0;
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        if (mDbHelper == null) {
            mDbHelper = new ThemeDbHelper(getContext());
        }
        if (mWriteDb == null) {
            mWriteDb = mDbHelper.getWritableDatabase();
        }
        int result = mWriteDb.update("super_theme", values, selection, selectionArgs);
        // As in delete, a null selection updates every row, and the count is floored at zero.
        if (result <= 0) result = 0;
        return result;
    }
}
