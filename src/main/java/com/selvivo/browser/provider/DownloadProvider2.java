/*
 * Exposes saved_page and two other tables through a content provider. A static UriMatcher maps the
 * three table paths to codes 1 to 3, and getTableName maps those codes to table names, or null for
 * anything else. Data methods are synchronized on the provider. Writes begin a transaction only
 * for a matched table and end it only then, committing what was marked successful. Each change is
 * broadcast with notifyChange, and exceptions are swallowed, so callers get null or 0.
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

import unnamed.SavedPageDbHelper;

public class DownloadProvider2 extends ContentProvider {
	private Context context;
	
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Only bare table paths are registered, so a uri with a row id appended reaches no table.
		uriMatcher.addURI("com.su.per.speed.browser.provider.download2", "saved_page", 1);
		uriMatcher.addURI("com.su.per.speed.browser.provider.download2", "marked_ad_info", 2);
		uriMatcher.addURI("com.su.per.speed.browser.provider.download2", "website_ads_info", 3);
	}

    private SavedPageDbHelper dbHelper;
	@Override
	public boolean onCreate() {
        context = getContext();
        dbHelper = SavedPageDbHelper.getInstance(context);
		return true;
	}
	
	/**
	 * NO_MATCH (-1) or any other code yields null, which makes every data method skip its database
	 * work.
	 */
	private static String getTableName(int matchValue) {
	    String tableName = null;
        switch (matchValue) {
        case 1:
            tableName = "saved_page";
            break;
        case 2:
            tableName = "marked_ad_info";
            break;
        	case 3:
        		tableName = "website_ads_info";
        		break;
        default:
            break;
        }
        return tableName;
    }

	/**
	 * Returns null when the path matches no table or the read throws. Otherwise it returns a
	 * cursor using the caller's projection, selection and sort.
	 */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
		try {
            if (dbHelper == null) {
                dbHelper = SavedPageDbHelper.getInstance(context);
            }
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String tableName = getTableName(uriMatcher.match(uri));
			if(tableName != null) {
                cursor = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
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

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		Uri resultUri = null;
        // Declared outside the try so the finally block can tell whether a transaction was begun.
        String tableName = null;
		try {
            if (dbHelper == null) {
                dbHelper = SavedPageDbHelper.getInstance(context);
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            tableName = getTableName(uriMatcher.match(uri));
            if (tableName != null) {
                db.beginTransaction();
                long rowId = db.insert(tableName, null, values);
                // The insert returns -1 on failure. Only a real id commits and yields a uri such
                // as .../saved_page/4.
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
            // a transaction was only begun when the uri matched a table
            if (tableName != null) {
                finishTransaction();
            }
		}
		return resultUri;
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = 0;
        String tableName = null;
		try {
            if (dbHelper == null) {
                dbHelper = SavedPageDbHelper.getInstance(context);
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            tableName = getTableName(uriMatcher.match(uri));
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
            // If getWritableDatabase throws, tableName is still null here, so no endTransaction is
            // attempted.
            if (tableName != null) {
                finishTransaction();
            }
		}
		return result;
	}

	/**
	 * Returns the count of rows changed, or 0 on no match or an exception. A zero count leaves the
	 * transaction unmarked, so it is rolled back.
	 */
	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int result = 0;
        String tableName = null;
		try {
            if (dbHelper == null) {
                dbHelper = SavedPageDbHelper.getInstance(context);
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            tableName = getTableName(uriMatcher.match(uri));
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
            if (tableName != null) {
                finishTransaction();
            }
		}
		return result;
	}
	
	/**
	 * Inserts the batch in one transaction, notifying and counting each row whose insert returns
	 * an id above 0. The success mark is set only after the loop, so any exception rolls back
	 * every row.
	 */
	@Override
	public synchronized int bulkInsert(Uri uri, ContentValues[] valuesArray) {
		int result = 0;
        // Held outside the try so the finally block ends the transaction on the same database
        // object that began it.
        SQLiteDatabase db = null;
        String tableName = null;
		try {
            if (dbHelper == null) {
                dbHelper = SavedPageDbHelper.getInstance(context);
            }
            db = dbHelper.getWritableDatabase();
            tableName = getTableName(uriMatcher.match(uri));
            if (tableName != null) {
                db.beginTransaction();
                for (ContentValues values : valuesArray) {
                    long rowId = db.insert(tableName, null, values);
                    if (rowId >  0) {
                        Uri resultUri = ContentUris.withAppendedId(uri, rowId);
                        context.getContentResolver().notifyChange(resultUri, null);
                        result++;
                    }
                }
                db.setTransactionSuccessful();
            }
        }
		catch(Exception e) {
			//pass
		}
		finally {
            // db is non-null whenever tableName is, since tableName is assigned after db. This
            // call has no catch of its own, so an error from endTransaction leaves the method.
            if (tableName != null) {
                db.endTransaction();
            }
		}
		return result;
	}
	
	
	/**
	 * Commits if the calling write marked success and rolls back otherwise, swallowing any error.
	 * It runs under the provider lock the callers already hold.
	 */
	private  synchronized void finishTransaction() {
			if(dbHelper != null){
	    		SQLiteDatabase db = dbHelper.getWritableDatabase();
	    		try{
	    			db.endTransaction();
	    		}catch(Exception e){
	    			//pass
	    		}
	    	}
	}

}
