/*
 * Exposes two ad-block tables, marked_ad_info and website_ads_info, through a content provider
 * backed by AdBlockDbHelper. The static UriMatcher maps each URI to a code, and getTableName maps
 * that code to a table. URIs that match neither table are ignored: query returns null and the
 * write methods return null or 0. Writes run inside a transaction that is marked successful only
 * when rows change, and each change notifies observers of the affected URI. All data methods are
 * synchronized on the provider and swallow exceptions, so failure shows only as a null or zero
 * result.
 */
package org.solrirel.litebrowser.adblock;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class DownloadProvider2 extends ContentProvider {

    private AdBlockDbHelper dbHelper;
    private Context context;

    /**
     * Both paths are registered under one authority; a URI with any other authority or path
     * matches NO_MATCH.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int MARKED_AD_INFO = 2;
    private static final int WEBSITE_ADS_INFO = 3;

    static {

        URI_MATCHER.addURI("org.solrirel.webbrowser.adblock", "marked_ad_info", MARKED_AD_INFO);
        URI_MATCHER.addURI("org.solrirel.webbrowser.adblock", "website_ads_info", WEBSITE_ADS_INFO);

    }

    @Override
    public boolean onCreate() {
        context = getContext();
        // The helper is obtained once here; each request then asks it for a readable or writable
        // database.
        dbHelper = AdBlockDbHelper.getInstance(context);
        return true;
    }

    /**
     * Returns null for unknown codes, which every caller treats as "do nothing".
     */
    private String getTableName(int match) {
        String tableName = null;
        switch (match) {
            case MARKED_AD_INFO:
                tableName = "marked_ad_info";
                break;
            case WEBSITE_ADS_INFO:
                tableName = "website_ads_info";
                break;
        }
        return tableName;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] strings, String s, String[] strings2, String s2) {
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = dbHelper.getReadableDatabase();
            int code = URI_MATCHER.match(uri);
            String tableName = getTableName(code);
            if (tableName != null) {
                c = db.query(tableName, strings, s, strings2, null, null, s2);
                // Registers the cursor on the request URI, so observers can re-query when the
                // write methods call notifyChange.
                c.setNotificationUri(context.getContentResolver(), uri);
            }
        } catch (Exception e) {
        }
        // Null when the URI is unknown or the query throws.
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues contentValues) {
        SQLiteDatabase db = null;
        Uri result = null;
        String tableName = null;
        try {
            db = dbHelper.getWritableDatabase();
            Uri insertedRow;
            int match = URI_MATCHER.match(uri);
            tableName = getTableName(match);
            if (tableName != null) {
                // The transaction begins only after a table is resolved, and the finally block
                // ends it under the same condition, keeping begin and end paired.
                db.beginTransaction();
                long insertedId = db.insert(tableName, null, contentValues);
                // SQLite insert returns -1 on failure, so only a real row id commits and yields a
                // row URI such as .../marked_ad_info/5.
                if (insertedId >= 0) {
                    db.setTransactionSuccessful();
                    insertedRow = ContentUris.withAppendedId(uri, insertedId);
                    result = insertedRow;
                    // 发送通知
                    context.getContentResolver().notifyChange(result, null);
                }
            }
        } catch (Exception e) {

        } finally {
            if (tableName != null) {
                // Ending without setTransactionSuccessful rolls the transaction back, so a failed
                // insert leaves the table unchanged.
                endTransactionQuietly();
            }
        }
        return result;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = null;
        int deletedRows = 0;
        String tableName = null;
        try {
            db = dbHelper.getWritableDatabase();
            int match = URI_MATCHER.match(uri);
            tableName = getTableName(match);
            if (tableName != null) {
                db.beginTransaction();
                deletedRows = db.delete(tableName, selection, selectionArgs);
                // Deleting zero rows leaves the transaction unmarked, so it rolls back and no
                // notification is sent; the result is 0 either way.
                if (deletedRows > 0) {
                    db.setTransactionSuccessful();
                    // 发送通知
                    context.getContentResolver().notifyChange(uri, null);
                }
            }
        } catch (Exception e) {

        } finally {
            if (tableName != null) {
                endTransactionQuietly();
            }
        }
        return deletedRows;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        SQLiteDatabase db = null;
        int updatedRows = 0;
        String tableName = null;
        try {
            db = dbHelper.getWritableDatabase();
            int match = URI_MATCHER.match(uri);
            tableName = getTableName(match);
            if (tableName != null) {
                db.beginTransaction();
                updatedRows = db.update(tableName, contentValues, selection, selectionArgs);
                // Same commit rule as delete: it commits and notifies only when at least one row
                // changed.
                if (updatedRows > 0) {
                    db.setTransactionSuccessful();
                    // 发送通知
                    context.getContentResolver().notifyChange(uri, null);
                }
            }
        } catch (Exception e) {

        } finally {
            if (tableName != null) {
                endTransactionQuietly();
            }
        }
        return updatedRows;
    }

    @Override
    public synchronized int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = null;
        String tableName = null;
        int addedRows = 0;
        try {
            // 批量插入
            db = dbHelper.getWritableDatabase();
            int match = URI_MATCHER.match(uri);
            tableName = getTableName(match);
            if (tableName != null) {
                db.beginTransaction();
                // All rows share one transaction that is committed once after the loop; an
                // exception inside the loop skips setTransactionSuccessful, so the whole batch
                // rolls back.
                for (ContentValues cv : values) {
                    long insertedId = db.insert(tableName, null, cv);
                    // Each row whose id is above zero is counted, and its row URI is notified at
                    // once, before the batch commits.
                    if (insertedId > 0) {
                        Uri insertedRow=ContentUris.withAppendedId(uri,insertedId);
                        // 发送通知
                        context.getContentResolver().notifyChange(insertedRow, null);
                        addedRows++;
                    }
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {

        } finally {
            if (tableName != null) {
                // Here the transaction is ended directly on the local db rather than through
                // endTransactionQuietly.
                db.endTransaction();
            }
        }
        return addedRows;
    }

    private synchronized void endTransactionQuietly() {
        // Fetches the writable database from the helper again and ends its transaction, ignoring
        // any exception so that nothing escapes the calling finally blocks.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.endTransaction();
        } catch (Exception e) {
        }
    }
}
