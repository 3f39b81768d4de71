/*
 * Keeps one "cachedao" row per package name with its cache time. save upserts through exists, and
 * getAllPackageNames lists the stored names. A single lazily created instance is shared, and its
 * synchronized methods lock on it.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class CacheDao extends BaseDao<ReferRecord> {
	private static CacheDao sp = null;

	private CacheDao(DbManager dbManager) {
		super(dbManager);
	}

	public static CacheDao getInstance(DbManager dbManager) {
		if (sp == null) {
			sp = new CacheDao(dbManager);
		}
		return sp;
	}

	/**
	 * Reads through the writable database. Returns an empty list when the table is empty, and
	 * after an error it returns whatever names were read before it.
	 */
	public final synchronized List<String> getAllPackageNames() {
		List<String> ls = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = writableDb().rawQuery("SELECT * FROM cachedao", null);
			while (cursor.moveToNext()) {
				ls.add(cursor.getString(cursor.getColumnIndex("pkgname")));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Throwable e) {
			// other errors are ignored; whatever was read so far is returned
		} finally {
			try {
				if (cursor != null)
					cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ls;
	}

	/**
	 * Upserts by pkgname and returns that name. Unlike the other methods, exceptions from update
	 * or insert are not caught here and reach the caller.
	 */
	public final synchronized String save(CacheEntry en) {
		ContentValues v = new ContentValues();
		v.put("pkgname", en.pkgName);
		v.put("cachetime", en.cacheTime);
		if (exists(en.pkgName)) {
			String tt = "pkgname = ?";
			writableDb().update("cachedao", v, tt, new String[] { String.valueOf(en.pkgName) });
		} else {
			writableDb().insert("cachedao", null, v);
		}
		return en.pkgName;
	}

	/**
	 * Returns false when the query throws, so save then inserts rather than updates.
	 */
	private synchronized boolean exists(String name) {
		Cursor cursor = null;
		try {
			String sql = "SELECT pkgname FROM cachedao WHERE pkgname=?";
			cursor = writableDb().rawQuery(sql, new String[] { String.valueOf(name) });
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return false;
	}
}
