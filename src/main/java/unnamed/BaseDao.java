/*
 * Base for the DAOs: holds the DbManager and hands out databases, readable through its dbHelper,
 * writable through DbManager itself.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class BaseDao<T> {

	protected DbManager dbManager = null;

	public BaseDao(DbManager dbManager) {
		this.dbManager = dbManager;
	}

	protected final synchronized SQLiteDatabase readableDb() {
		return dbManager.dbHelper.getReadableDatabase();
	}

	protected final synchronized SQLiteDatabase writableDb() {
		return dbManager.getWritableDatabase();
	}
}
