/*
 * Opens "super_theme.db" at version 1 and creates its single table, super_theme, the first time it
 * is opened.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of SuperThemeProvider: one table of picture themes (bundled defaults, type 1, and
 * pushed themes, type 2).
 */
public class ThemeDbHelper extends SQLiteOpenHelper {
    public ThemeDbHelper(Context context) {
        super(context, "super_theme.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes the statement do nothing when the table is already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS super_theme(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "original_url TEXT," +
                "type INTEGER," +
                "title TEXT," +
                "desc TEXT," +
                "insert_time INTEGER," +
                "is_new_theme INTEGER)");
    }

    /**
     * Empty, so raising the version number alone would leave the table as version 1 made it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
