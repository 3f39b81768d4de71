/*
 * Opens "download.db" at schema version 1 through one shared helper, holding three tables. One
 * stores per-thread byte ranges of a download: start, end and completed size per URL and thread.
 * One keeps a row per download task with its file metadata and state. One records finished files
 * with path, type and size. Both creation and upgrade go through onCreate.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DownloadDbHelper extends SQLiteOpenHelper
{
    private static DownloadDbHelper instance = null;

    /**
     * Creation is synchronized and lazy; the context of the first call builds the only helper.
     */
    public static synchronized DownloadDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDbHelper(context);
        }
        return instance;
    }

    private DownloadDbHelper(Context context) {
        super(context, "download.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS dowload_file_fragment_info(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "thread_id INTEGER," +
                "url TEXT," +
                "start_pos INTEGER," +
                "end_pos INTEGER," +
                "completed_size INTEGER)");

        db.execSQL("CREATE TABLE IF NOT EXISTS download_item_info(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "task_id INTEGER," +
                "url TEXT," +
                "file_name TEXT," +
                "file_size INTEGER," +
                "mimetype TEXT," +
                "useragent TEXT," +
                "path TEXT," +
                "state INTEGER," +
                "last_modified INTEGER)");

        db.execSQL("CREATE TABLE IF NOT EXISTS dowloaded_file_info(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "url TEXT," +
                "path TEXT," +
                "file_name TEXT," +
                "last_modified INTEGER," +
                "file_type INTEGER," +
                "file_size INTEGER)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only re-runs the IF NOT EXISTS statements, so missing tables are created
        // while existing ones keep their columns and rows unchanged.
        onCreate(db);
    }
}
