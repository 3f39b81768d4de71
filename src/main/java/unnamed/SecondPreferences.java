package unnamed;

import android.content.Context;

public class SecondPreferences extends PrefsStore {

	protected SecondPreferences(Context context, String name) {
		super(context, name, "utf-8");
	}

	/**
	 * Convert seconds to milliseconds
	 *
	 * @param key preference key
	 * @param defVal default value in seconds
	 * @return value in milliseconds
	 */
	public final long getMillis(String key, long defVal) {
		// Both the stored value and the default are in seconds. Negative values stay negative, and
		// values above Long.MAX_VALUE / 1000 wrap.
		return getLong(key, defVal) * 1000;
	}
	
}
