/*
 * Keeps a set of distinct names in the con_str_table SQLite table through ConStrDbHelper. One
 * instance per process is built on the application context, and every public method is
 * synchronized on it. getAllNames reads every row into a HashSet, and insertIfAbsent queries for
 * the name before calling insertName. Each method opens the writable database itself and closes it
 * in finally.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * A data store backed by {@link ConStrDbHelper}.
 */
public class ControlDataStore {

  volatile private static ControlDataStore instance;

  private Context context;

  private ConStrDbHelper dbHelper;

  private ControlDataStore(Context context) {
    this.context = context;
    dbHelper = new ConStrDbHelper(this.context, "ControlData.db");
  }

  public static ControlDataStore getInstance(Context context) {
    if (instance == null) {
      synchronized (ControlDataStore.class) {
        if (instance == null) {
          instance = new ControlDataStore(context.getApplicationContext());
        }
      }
    }
    return instance;
  }

  /**
   * Get all names.
   *
   * @return the stored names
   */
  public synchronized Set<String> getAllNames() {
    // Reads through a writable handle, which finally closes together with the cursor.
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    Set<String> names = new HashSet<String>();
    Cursor cursor = null;
    try {
      cursor = db.query("con_str_table", null, null, null, null, null, null);
      if (cursor.moveToFirst()) {
        do {
          String item = cursor.getString(cursor.getColumnIndex("con_name"));
          names.add(item);
        } while (cursor.moveToNext());
      }
    } catch (Exception e){
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      if (db != null) {
        db.close();
      }
    }
    return names;
  }

  /**
   * Insert given name if absent.
   *
   * @param str name to insert
   * @return {@code true}  for success, {@code false} otherwise.
   */
  public synchronized boolean insertIfAbsent(String str) {
    Cursor cursor = null;
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    try {
      if (!TextUtils.isEmpty(str)) {
        cursor = db.query("con_str_table", new String[] { "con_name" },
            "con_name=?", new String[] { str }, null, null, null);
        // A null cursor is treated like a duplicate and yields false.
        if (cursor != null && cursor.getCount() == 0) {
          // The call is re-entrant: this thread already holds the monitor, so insertName's
          // synchronized does not block.
          insertName(str);
        } else {
          return false;
        }
      } else {
        return false;
      }
    } catch (Exception e) {
      return false;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      if (db != null) {
        db.close();
      }
    }
    return true;
  }

  /**
   * Insert without check, notice this method just called in
   * {@link #insertIfAbsent} and can not serve outside.
   *
   * @param content name to insert
   * @see ControlDataStore#insertIfAbsent
   */
  private synchronized void insertName(String content) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    try {
      if (null != content) {
        ContentValues values = new ContentValues();

        values.put("con_name", content);
        db.insert("con_str_table", null, values);
      }
    } catch (Exception e) {

    } finally {
      if (db != null) {
        db.close();
      }
    }
  }
}
