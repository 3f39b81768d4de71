/*
 * Opens the browser's SQLite database file "browser.db" at schema version 5 through one
 * process-wide helper. The framework calls onCreate when the file is new, which creates five
 * tables: bookmarks, search records, thumbnails, touch icons and the t_h_r site list. It calls
 * onUpgrade when the stored version is lower, and that adds the columns later versions introduced.
 * The upgrade steps run in ascending order and each moves oldVersion forward, so one open can pass
 * over several versions.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class BrowserDbHelper extends SQLiteOpenHelper
{
    private static BrowserDbHelper sInstance = null;

    /**
     * Creation is synchronized and lazy, so concurrent first calls share one helper; later calls
     * ignore their context argument.
     */
    public static synchronized BrowserDbHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BrowserDbHelper(context);
        }
        return sInstance;
    }

    private BrowserDbHelper(Context context) {
        super(context, "browser.db", null, 5);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS, so onUpgrade can call this method on a database that
        // already holds some of these tables without failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS bookmarks(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "title TEXT," +
                "url TEXT," +
                "created LONG," +
                "date LONG," +
                "parent INTEGER," +
                "bookmark INTEGER," +
                "folder INTEGER NOT NULL DEFAULT 0," +
                "visite INTEGER NOT NULL DEFAULT 0," +
                "favicon BLOB DEFAULT NULL," +
                "touchicon_url TEXT," +
                "privacy_site INTEGER NOT NULL DEFAULT 0" +
                ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS search_record(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "content TEXT," +
                "domain TEXT," +
                "type INTEGER," +
                "last_require_time INTEGER" +
                ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS thumbnails " +
                "(_id INTEGER PRIMARY KEY," +
                "thumbnail_data BLOB NOT NULL" +
                ");");

        db.execSQL("CREATE TABLE IF NOT EXISTS touchicon_info (" +
                "touchicon_url"  + " TEXT PRIMARY KEY," +
                "touchicon_data" + " BLOB NOT NULL" +
                ");");

        db.execSQL("CREATE TABLE IF NOT EXISTS t_h_r(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "key TEXT," +
                "title TEXT," +
                "url TEXT," +
                "imgUrl TEXT," +
                "bgColor INTEGER," +
                "deepColor INTEGER," +
                "pos INTEGER," +
                "colorIndex INTEGER," +
                "isDel INTEGER," +
                "word TEXT," +
                "us INTEGER," +
                "vc INTEGER NOT NULL DEFAULT 0," +
                "site_sort INTEGER NOT NULL DEFAULT -1" +
                ");");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version below 2 gets the full current schema from onCreate; setting oldVersion to 3
        // then passes over the vc step, so the next step to run is the privacy_site one.
        if (oldVersion < 2) {
            onCreate(db);
            oldVersion = 3;
        }

        if (oldVersion < 3) {
            // Each column addition runs in its own transaction. A failure, such as a column that
            // already exists, is caught and ignored, endTransaction then rolls that step back, and
            // later steps still run.
            db.beginTransaction();
            try {
                // SQLite accepts ADD of a NOT NULL column only because a non-null default is
                // given; existing rows get 0.
                String sql = "ALTER TABLE " + "t_h_r" + " ADD " + "vc" + " INTEGER "
                        + " NOT NULL DEFAULT 0;";
                db.execSQL(sql);
                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                db.endTransaction();
            }


            oldVersion = 3;
        }

        if (oldVersion < 4) {

            db.beginTransaction();
            try {
                String sql = "ALTER TABLE " + "bookmarks" + " ADD " + "privacy_site" + " INTEGER"
                        + " NOT NULL DEFAULT 0;";
                db.execSQL(sql);
                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                db.endTransaction();
            }

            oldVersion = 4;
        }

        if (oldVersion < 5) {

            db.beginTransaction();
            try {
                // Existing t_h_r rows get site_sort -1, the same default onCreate declares for new
                // databases.
                String sql = "ALTER TABLE " + "t_h_r" + " ADD " + "site_sort" + " INTEGER"
                        + " NOT NULL DEFAULT -1;";
                db.execSQL(sql);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // This return takes effect only after finally has ended the transaction, and since
                // this is the last step nothing else is skipped.
                return;
            } finally {
                db.endTransaction();
            }
        }
    }
}
