/*
 * Opens "download2.db" at schema version 3 through one shared helper. It holds a table of saved
 * web pages (title, file path, name, icon, URL, save time and size), a table of ad-blocking rule
 * matches counted per page host, and a table of ad counts per website host. Any upgrade simply
 * re-runs onCreate.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SavedPageDbHelper extends SQLiteOpenHelper {

    private static SavedPageDbHelper instance = null;

    /**
     * Creation is synchronized and lazy, which keeps one helper per process.
     */
    public static synchronized SavedPageDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SavedPageDbHelper(context);
        }
        return instance;
    }

    private SavedPageDbHelper(Context context) {
        super(context, "download2.db", null, 3);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS saved_page(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "title TEXT,path TEXT," +
                "name TEXT,icon BLOB,url TEXT," +
                "saved_time INTEGER,size INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS marked_ad_info(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "page_url_host TEXT," +
                "page_url_host_hash INTEGER," +
                "rule_item TEXT," +
                "block_ad_count INTEGER" + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS website_ads_info(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "website_url_host TEXT," +
                "url_host_hash TEXT," +
                "ads_count INTEGER" + ")");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF NOT EXISTS makes this create only the tables that are missing; columns of existing
        // tables are not changed.
        onCreate(db);
    }
}
