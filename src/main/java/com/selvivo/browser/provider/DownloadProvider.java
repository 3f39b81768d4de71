/*
 * Serves the download tables through a content provider. A static UriMatcher maps three table
 * paths to codes 1 to 3 and one numeric item path to code 4, and getTableName maps those codes to
 * table names or null. For code 4, query, update and delete replace the caller's filter with the
 * row's _id before the table lookup. Writes run in transactions ended by finishTransaction, which
 * commits only work marked successful, and each change is broadcast with notifyChange. Exceptions
 * are swallowed, leaving null or 0 as the result.
 */
package com.selvivo.browser.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import unnamed.DownloadDbHelper;

public class DownloadProvider extends ContentProvider {
	private Context context;
	
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI("com.su.per.speed.browser.provider.download", "dowload_file_fragment_info", 1);
		uriMatcher.addURI("com.su.per.speed.browser.provider.download", "download_item_info", 2);
		uriMatcher.addURI("com.su.per.speed.browser.provider.download", "dowloaded_file_info", 3);
		// The # wildcard matches one numeric segment, so .../download_item_info/42 gives 4 while
		// .../download_item_info/abc matches nothing.
		uriMatcher.addURI("com.su.per.speed.browser.provider.download", "download_item_info/#", 4);
	}

    private DownloadDbHelper dbHelper;
	@Override
	public boolean onCreate() {
        context = getContext();
        dbHelper = DownloadDbHelper.getInstance(context);
		return true;
	}
	
	/**
	 * Codes 2 and 4 share download_item_info: 2 covers the whole table, and 4 a single row whose
	 * filter the data methods build themselves.
	 */
	private static String getTableName(int matchValue) {
	    String tableName = null;
        switch (matchValue) {
        case 1:
            tableName = "dowload_file_fragment_info";
            break;
        case 2:
        case 4:
            tableName = "download_item_info";
            break;
            
        case 3:
        	tableName = "dowloaded_file_info";
        	break;

        default:
            break;
        }
        return tableName;
    }

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
        if (dbHelper == null) {
            dbHelper = DownloadDbHelper.getInstance(context);
        }
        Cursor cursor = null;
        // One download row (.../download_item_info/<id>), as a download notification names it.
        if (uriMatcher.match(uri) == 4) {
            // The caller's filter is replaced, not combined: .../download_item_info/42 becomes
            // "_id = ?" with ["42"], whatever was passed.
            selection = "_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String tableName = getTableName(uriMatcher.match(uri));
			if(tableName != null) {
                cursor = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
                // Observers of this uri hear each notifyChange the write methods send on it, so a
                // single-item cursor learns of that item's update or delete.
                cursor.setNotificationUri(context.getContentResolver(), uri);
			}
		}
        catch (Exception e) {
            //pass
        }
        return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Returns the uri with the new row id appended, or null when the path matches no table, the
	 * insert returns -1, or an exception is swallowed.
	 */
	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		Uri resultUri = null;
        if (dbHelper == null) {
            dbHelper = DownloadDbHelper.getInstance(context);
        }
		try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String tableName = getTableName(uriMatcher.match(uri));
            if (tableName != null) {

                db.beginTransaction();
                long rowId = db.insert(tableName, null, values);
                // Only a real row id marks the transaction; an unmarked one is rolled back by
                // finishTransaction.
                if (rowId >= 0) {
                    db.setTransactionSuccessful();
                    resultUri = ContentUris.withAppendedId(uri, rowId);
                    context.getContentResolver().notifyChange(resultUri, null);
                }
            }
		}
		catch(Exception e) {
			//pass
		}
		finally {
			// Called even when no transaction was begun; finishTransaction absorbs the resulting
			// error.
			finishTransaction();
		}
		return resultUri;
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        if (dbHelper == null) {
            dbHelper = DownloadDbHelper.getInstance(context);
        }
		int result = 0;
        // An item uri narrows the delete to rows whose _id equals the last path segment.
        if (uriMatcher.match(uri) == 4) {
            selection = "_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
		try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String tableName = getTableName(uriMatcher.match(uri));
            if (tableName != null) {
                db.beginTransaction();
                result = db.delete(tableName, selection, selectionArgs);
                if (result > 0) {//只有在有删除操作时，才通知
                    db.setTransactionSuccessful();
                    context.getContentResolver().notifyChange(uri, null);
                }
            }
        }
		catch(Exception e) {
			//pass
		}
		finally {
			finishTransaction();
		}
		return result;
	}

	/**
	 * Returns the number of rows changed, or 0 on no match or an exception. A code 4 uri limits
	 * the change to that _id and drops any caller selection.
	 */
	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
        if (dbHelper == null) {
            dbHelper = DownloadDbHelper.getInstance(context);
        }
		int result = 0;
        if (uriMatcher.match(uri) == 4) {
            selection = "_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
		try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String tableName = getTableName(uriMatcher.match(uri));
            if (tableName != null) {
                db.beginTransaction();
                // Zero changed rows leaves the transaction unmarked, so finishTransaction rolls it
                // back and nothing is broadcast.
                result = db.update(tableName, values, selection, selectionArgs);
                if (result > 0) {//只有在有更新操作时，才通知
                    db.setTransactionSuccessful();
                    context.getContentResolver().notifyChange(uri, null);
                }
            }
        }
		catch(Exception e) {
			//pass
		}
		finally {
			finishTransaction();
		}
		return result;
	}
	
	/**
	 * Inserts all values in one transaction. Each successful insert notifies its own row uri and
	 * is counted, and rows whose insert returns -1 are skipped.
	 */
	@Override
	public synchronized int bulkInsert(Uri uri, ContentValues[] valuesArray) {
		int result = 0;
        if (dbHelper == null) {
            dbHelper = DownloadDbHelper.getInstance(context);
        }
		try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String tableName = getTableName(uriMatcher.match(uri));
            if (tableName != null) {
                db.beginTransaction();
                for (ContentValues values : valuesArray) {
                    long rowId = db.insert(tableName, null, values);
                    if (rowId >= 0) {
                        Uri resultUri = ContentUris.withAppendedId(uri, rowId);
                        context.getContentResolver().notifyChange(resultUri, null);
                        result++;
                    }
                }
                // This line is only reached when the loop completes. A null array or any thrown
                // error rolls back the whole batch.
                db.setTransactionSuccessful();
            }
        }
		catch(Exception e) {
			//pass
		}
		finally {
			finishTransaction();
		}
		return result;
	}
	
	/**
	 * Commits if the calling write marked success and rolls back otherwise. Errors, including
	 * ending with no open transaction, are swallowed.
	 */
	private  synchronized void finishTransaction() {
    		if(dbHelper!=null){
	    		SQLiteDatabase db=dbHelper.getWritableDatabase();
	    		try{
	    			db.endTransaction();
	    		}catch(Exception e){
	    			//pass
	    		}
	    	}
	}

}
