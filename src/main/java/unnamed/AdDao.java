/*
 * Stores ad campaigns in the "ad" table, keyed by id and placement, and reads them back per
 * placement. saveAd uses exists to choose between update and insert. deleteByPlacementId and
 * loadAds only touch rows whose ads_id is 1, while deleteById ignores ads_id. The synchronized
 * methods share one instance, which getInstance creates lazily. Database errors are swallowed and
 * reported through return values such as -1 or null rather than thrown.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class AdDao extends BaseDao<AdDao> {
	/**
	 * Lazily created shared instance; once it is set, later getInstance calls return it whatever
	 * DbManager they pass.
	 */
	private static AdDao sad = null;
	private static final String TAG = AdDao.class.getName();

	private AdDao(DbManager dbManager) {
		super(dbManager);
	}

	public static AdDao getInstance(DbManager dbManager) {
		if (sad == null)
			sad = new AdDao(dbManager);
		return sad;
	}

	/**
	 * Removes only the placement's rows with ads_id 1, the same subset loadAds returns; any
	 * failure is silently ignored.
	 */
	public final synchronized void deleteByPlacementId(String plid) {
		try {
			String delsql = "placementid = ? AND ads_id = 1";
			if (writableDb() != null)

				writableDb().delete("ad", delsql, new String[] { String.valueOf(plid) });
		} catch (Exception e) {

		}
	}

	/**
	 * Matches on id and placement regardless of ads_id or tab, so it can remove rows that loadAds
	 * would never return.
	 */
	public final synchronized void deleteById(String id, String plid) {
		try {
			String delsql = "id = ? AND placementid = ?";
			if (writableDb() != null)

				writableDb().delete("ad", delsql, new String[] { String.valueOf(id), String.valueOf(plid) });
		} catch (Exception e) {

		}
	}

	/**
	 * Returns 0 for a null campaign, -1 when there is no writable database or an exception occurs,
	 * the updated row count when a matching row exists, or the insert's row id, which
	 * SQLiteDatabase sets to -1 on failure.
	 */
	public final synchronized long saveAd(AppCampaign app, String plid) {
		long result = -1;
		if (app == null)
			return 0;
		try {
			if (writableDb() == null)
				return result;
			ContentValues v = new ContentValues();
			v.put("id", app.id);
			v.put("placementid", plid);
			v.put("tab", app.tab);
			v.put("package_name", app.packageName);
			v.put("title", app.title);
			v.put("body", app.body);
			v.put("app_size", app.appSize);
			v.put("image_size", app.imageSize);
			v.put("icon_a", app.iconA);
			v.put("image_a", app.imageA);
			v.put("impression_url", app.impressionUrl);
			v.put("n_url", app.nUrl);
			v.put("click_url", app.clickUrl);
			v.put("only_im", app.onlyIm);
			v.put("ts", app.ts);
			v.put("cltype", app.clType);
			v.put("lktype", app.lkType);
			v.put("star", app.star);
			v.put("uct", app.uct);
			v.put("pct", app.pct);
			v.put("ifpc", app.ifpc);
			v.put("ads_id", app.adsId);
			v.put("cta", app.cta);
			v.put("ica", app.ica);
			v.put("ts", app.ts);
			v.put("offer_type", app.offerType);
			// exists matches on id, tab, placement and ads_id, but the update below matches only
			// id and placement, so it can rewrite rows with another tab or ads_id.
			if (exists(app.id, app.tab, plid, app.adsId)) {
				String tt = "id = ? AND placementid = ?";
				result = writableDb().update("ad", v, tt,
						new String[] { String.valueOf(app.id), String.valueOf(plid) });
			} else {
				result = writableDb().insert("ad", null, v);
			}
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * tab and ads_id are ints concatenated into the SQL; id and placement go in as bound
	 * arguments. True means at least one row matched.
	 */
	private synchronized boolean exists(String id, int tab, String plid, int ads_id) {
		String sql = "SELECT id FROM ad WHERE id=? AND tab=" + tab
				+ " AND placementid = ? AND ads_id = " + ads_id;
		Cursor cursor = null;
		cursor = readableDb().rawQuery(sql, new String[] { String.valueOf(id), String.valueOf(plid) });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			return true;
		}

		if (cursor != null) {
			cursor.close();
		}

		return false;
	}

	/**
	 * size above zero appends a LIMIT, so size 5 gives "... AND ads_id = 1 LIMIT 5"; zero or
	 * negative reads every matching row. Returns null, never an empty list, when nothing matches.
	 */
	public final synchronized List<AppCampaign> loadAds(String plid, int size) {
		Cursor cursor = null;
		try {
			String con = " WHERE placementid = ? AND ads_id = 1";
			String sql = "SELECT * FROM ad" + con + (size > 0 ?
					" LIMIT " + size : "");
			cursor = readableDb().rawQuery(sql, new String[] { String.valueOf(plid) });
			if (cursor != null && cursor.getCount() > 0) {
				List<AppCampaign> cps = new ArrayList<AppCampaign>();
				while (cursor.moveToNext()) {
					AppCampaign app = new AppCampaign();
					app.id = cursor.getString(cursor.getColumnIndex("id"));
					app.tab = cursor.getInt(cursor.getColumnIndex("tab"));
					app.packageName = cursor.getString(cursor.getColumnIndex("package_name"));
					app.title = cursor.getString(cursor.getColumnIndex("title"));
					app.body = cursor.getString(cursor.getColumnIndex("body"));
					app.appSize = cursor.getString(cursor.getColumnIndex("app_size"));
					app.imageSize = cursor.getString(cursor.getColumnIndex("image_size"));
					app.iconA = cursor.getString(cursor.getColumnIndex("icon_a"));
					app.imageA = cursor.getString(cursor.getColumnIndex("image_a"));
					app.impressionUrl = cursor.getString(cursor.getColumnIndex("impression_url"));
					app.nUrl = cursor.getString(cursor.getColumnIndex("n_url"));
					app.clickUrl = cursor.getString(cursor.getColumnIndex("click_url"));
					app.onlyIm = cursor.getString(cursor.getColumnIndex("only_im"));
					app.ifpc = cursor.getInt(cursor.getColumnIndex("ifpc")) == 1;
					app.lkType = cursor.getInt(cursor.getColumnIndex("lktype"));
					app.clType = cursor.getString(cursor.getColumnIndex("cltype"));
					// star is read as text and parsed; a value that fails to parse throws, which
					// the Exception handler turns into null for the whole batch.
					app.star = Double.parseDouble(cursor.getString(cursor.getColumnIndex("star")));
					app.uct = cursor.getInt(cursor.getColumnIndex("uct"));
					app.pct = cursor.getInt(cursor.getColumnIndex("pct"));
					app.ts = cursor.getLong(cursor.getColumnIndex("ts"));
					app.adsId = cursor.getInt(cursor.getColumnIndex("ads_id"));
					app.cta = cursor.getString(cursor.getColumnIndex("cta"));
					app.ica = cursor.getInt(cursor.getColumnIndex("ica"));
					app.offerType = cursor.getInt(cursor.getColumnIndex("offer_type"));
					cps.add(app);
				}
				cursor.close();
				return cps;
			}

			if (cursor != null) {
				cursor.close();
			}
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			return null;
		} catch (Throwable e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
