/*
 * Exposes the browser's SQLite tables through a content provider. A static UriMatcher turns each
 * table path into a code from 1 to 6, and getTableName turns that code into a table name, or null
 * for anything else. Every data method is synchronized on the provider and resolves the table
 * first. Writes run inside a transaction that finishTransaction ends, committing only work that
 * was marked successful. Changes are broadcast with notifyChange, and exceptions are swallowed, so
 * callers get null or 0.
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

import unnamed.BrowserDbHelper;

public class BrowserProvider extends ContentProvider {
	private Context context;
	
	/**
	 * Only bare table paths are registered. A uri with a row id appended, such as the one insert
	 * returns, matches nothing and so reaches no table.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI("com.su.per.speed.browser.provider.Browser", "bookmarks", 1);
		uriMatcher.addURI("com.su.per.speed.browser.provider.Browser", "search_record", 2);
        uriMatcher.addURI("com.su.per.speed.browser.provider.Browser", "thumbnails",3);
        uriMatcher.addURI("com.su.per.speed.browser.provider.Browser", "touchicon_info",4);
        uriMatcher.addURI("com.su.per.speed.browser.provider.Browser", "bookmark_and_touchicon_info",5);
        uriMatcher.addURI("com.su.per.speed.browser.provider.Browser", "t_h_r",6);

	}

    private BrowserDbHelper dbHelper;
	@Override
	public boolean onCreate() {
        context = getContext();
        dbHelper = BrowserDbHelper.getInstance(context);
		return true;
	}
	
	/**
	 * The codes mirror the matcher registrations. NO_MATCH (-1) and any other code fall to default
	 * and yield null, which each caller treats as nothing to do.
	 */
	private static String getTableName(int matchValue) {
	    String tableName = null;
        switch (matchValue) {
        case 1:
            tableName = "bookmarks";
            break;

        case 2:
            tableName = "search_record";
            break;
        case 3:
            tableName = "thumbnails";
            break;
        case 4:
            tableName = "touchicon_info";
            break;
        case 5:
            tableName = "bookmark_and_touchicon_info";
            break;
            case 6:
                tableName = "t_h_r";
                break;

        default:
            break;
        }
        return tableName;
    }
	
	/**
	 * Returns null when the path matches no table or the read throws.
	 */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
		try {
            if (dbHelper == null) {
                dbHelper = BrowserDbHelper.getInstance(context);
            }
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String tableName = getTableName(uriMatcher.match(uri));
			if(tableName != null) {
                // This path is not a real table, so projection, selection, selectionArgs and
                // sortOrder are all ignored for it.
                if (tableName.equals("bookmark_and_touchicon_info")) {
                    //book marks left join touchIcons
                    String sl = "select * from bookmarks as a left outer join touchicon_info as b on a.touchicon_url = b.touchicon_url order by a.visite desc limit 25";
                    // Returns at most 25 bookmarks, highest visite first, each joined to the
                    // touchicon_info row with the same touchicon_url. A bookmark with no icon row
                    // still appears, with the icon columns null.
                    cursor = db.rawQuery(sl,null);
                } else {
                    cursor = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
                }
                // Lets a later notifyChange on this uri tell the cursor's observers to re-query.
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
	 * Returns the table uri with the new id appended, so bookmarks plus id 12 gives
	 * .../bookmarks/12. Returns null on no match, a failed insert, or any exception.
	 */
	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		Uri resultUri = null;
		try {
            if (dbHelper == null) {
                dbHelper = BrowserDbHelper.getInstance(context);
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String tableName = getTableName(uriMatcher.match(uri));
            if (tableName != null) {

                db.beginTransaction();
                long rowId = db.insert(tableName, null, values);
                // SQLiteDatabase.insert returns -1 on failure. Without the success mark,
                // finishTransaction rolls the transaction back.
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
			// Runs on every path, even when no transaction was begun; finishTransaction absorbs
			// the error endTransaction raises then.
			finishTransaction();
		}
		return resultUri;
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = 0;
		try {
            if (dbHelper == null) {
                dbHelper = BrowserDbHelper.getInstance(context);
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String tableName = getTableName(uriMatcher.match(uri));
            if (tableName != null) {
                db.beginTransaction();
                result = db.delete(tableName, selection, selectionArgs);
                if (result > 0) {//只有在有删除操作时，才通知
                    // With zero rows deleted the transaction stays unmarked, so ending it rolls
                    // back nothing.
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
	 * Same shape as delete: the changed-row count is returned, or 0 on no match or an exception,
	 * and only a nonzero count commits.
	 */
	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int result = 0;
		try {
            if (dbHelper == null) {
                dbHelper = BrowserDbHelper.getInstance(context);
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String tableName = getTableName(uriMatcher.match(uri));
            if (tableName != null) {
                db.beginTransaction();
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
	 * Inserts the whole array in one transaction and notifies each new row's own uri. A row whose
	 * insert returns -1 is skipped and not counted. For example, three values with the second
	 * failing gives 2.
	 */
	@Override
	public synchronized int bulkInsert(Uri uri, ContentValues[] valuesArray) {
		int result = 0;
		try {
            if (dbHelper == null) {
                dbHelper = BrowserDbHelper.getInstance(context);
            }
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
                // error leaves the transaction unmarked, so the whole batch is rolled back.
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
	 * Commits if the caller marked success and rolls back otherwise. It runs under the caller's
	 * provider lock, on the caller's thread, as SQLite transactions require.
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
