/*
 * Opens a version-1 SQLite database whose single table con_str_table holds auto-numbered, non-null
 * names.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * {@link SQLiteOpenHelper} extended.
 */
public final class ConStrDbHelper extends SQLiteOpenHelper {

  public ConStrDbHelper(Context context, String name) {
    super(context, name, null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS con_str_table (con_id integer primary key autoincrement,con_name text not null)");
  }

  /**
   * With the version passed to the superclass fixed at 1, no upgrade path is ever triggered.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Nothing to do.
  }
}
