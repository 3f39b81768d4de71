package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The campaigns offered for each placement during the last day, with their click and impression
 * counters ("campaign_cache"). Their ids go with the next request so the server can tell what was
 * offered; older records expire.
 */
public final class CampaignCache {
    static final long EXPIRE_MILLIS = 24L * 60 * 60 * 1000;
    private static CampaignCache instance;
    private final DbManager dbManager;

    private CampaignCache(DbManager dbManager) {
        this.dbManager = dbManager;
    }

    public static synchronized CampaignCache getInstance(DbManager dbManager) {
        if (instance == null || instance.dbManager != dbManager) {
            instance = new CampaignCache(dbManager);
        }
        return instance;
    }

    /** Drops the records that have expired. */
    public synchronized void open() {
        dbManager.getWritableDatabase().delete("campaign_cache", "created_at < ?",
                new String[] {String.valueOf(System.currentTimeMillis() - EXPIRE_MILLIS)});
    }

    public synchronized boolean contains(String campaignId, String placementId) {
        Cursor cursor = dbManager.dbHelper.getReadableDatabase().query("campaign_cache", new String[] {"campaign_id"},
                "campaign_id = ? AND placement_id = ? AND created_at >= ?",
                new String[] {String.valueOf(campaignId), String.valueOf(placementId),
                        String.valueOf(System.currentTimeMillis() - EXPIRE_MILLIS)}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public synchronized long save(CampaignRecord record, String placementId) {
        ContentValues v = new ContentValues();
        v.put("campaign_id", record.campaignId);
        v.put("placement_id", placementId);
        v.put("package_name", record.packageName);
        v.put("clicks", record.clicks);
        v.put("impressions", record.impressions);
        v.put("created_at", record.createdAt);
        return dbManager.getWritableDatabase().insert("campaign_cache", null, v);
    }

    /**
     * The ids of the placement's unexpired campaigns, oldest first; null when there are none. Ids
     * that are not numbers are left out.
     */
    public synchronized long[] getTimestamps(String placementId) {
        SQLiteDatabase db = dbManager.dbHelper.getReadableDatabase();
        Cursor cursor = db.query("campaign_cache", new String[] {"campaign_id"}, "placement_id = ? AND created_at >= ?",
                new String[] {String.valueOf(placementId), String.valueOf(System.currentTimeMillis() - EXPIRE_MILLIS)},
                null, null, "created_at");
        List<Long> ids = new ArrayList<Long>();
        try {
            while (cursor.moveToNext()) {
                try {
                    ids.add(Long.parseLong(cursor.getString(0)));
                } catch (NumberFormatException e) {
                }
            }
        } finally {
            cursor.close();
        }
        if (ids.isEmpty()) {
            return null;
        }
        long[] result = new long[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }
}
