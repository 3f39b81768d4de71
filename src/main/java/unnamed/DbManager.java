package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Hands the campaign ads' database to the DAOs (BaseDao): reads through dbHelper, writes here.
 */
public class DbManager {
    public SQLiteOpenHelper dbHelper;

    public DbManager(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        return dbHelper.getWritableDatabase();
    }
}
