/*
 * Owns the campaign_ads.db database as a process-wide singleton built on DbManager. Its helper
 * creates the ad, cachedao and campaign_cache tables at schema version 1.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The campaign ads' database (campaign_ads.db) of the application: the loaded ads ("ad", AdDao),
 * the cached packages ("cachedao", CacheDao) and the campaigns offered per placement
 * ("campaign_cache", CampaignCache).
 */
public final class AppContext extends DbManager {
    private static AppContext instance;
    private final Context context;

    private AppContext(Context context) {
        super(new Helper(context));
        this.context = context;
    }

    public static synchronized AppContext get(Context context) {
        // Falls back to the given context when it has no application context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A call with a different context replaces the instance and its helper, while earlier
        // callers keep the old one.
        if (instance == null || instance.context != app) {
            instance = new AppContext(app);
        }
        return instance;
    }

    static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "campaign_ads.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // star is stored as TEXT and ifpc as INTEGER, although AppCampaign keeps them as a
            // double and a boolean.
            db.execSQL("CREATE TABLE ad (id TEXT, placementid TEXT, tab INTEGER, package_name TEXT, title TEXT,"
                    + " body TEXT, app_size TEXT, image_size TEXT, icon_a TEXT, image_a TEXT, impression_url TEXT,"
                    + " n_url TEXT, click_url TEXT, only_im TEXT, ts INTEGER, cltype TEXT, lktype INTEGER, star TEXT,"
                    + " uct INTEGER, pct INTEGER, ifpc INTEGER, ads_id INTEGER, cta TEXT, ica INTEGER, offer_type INTEGER)");
            // pkgname is the primary key, so there is at most one cache time per package.
            db.execSQL("CREATE TABLE cachedao (pkgname TEXT PRIMARY KEY, cachetime INTEGER)");
            db.execSQL("CREATE TABLE campaign_cache (campaign_id TEXT, placement_id TEXT, package_name TEXT,"
                    + " clicks INTEGER, impressions INTEGER, created_at INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
