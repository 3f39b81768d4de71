/*
 * Typed accessors over the con_str_sp file through PushPrefs. Missing keys read as 0, 0L or false,
 * so an unset start time is 0 and an unset match state counts as none for
 * ControlStrategyState.isStateNone.
 */
package unnamed;

import android.content.Context;

/**
 * A set of control strategy sp operations.
 */
public final class ControlStrategyPrefs {
    public static long getLong(Context context, String key) {
    return PushPrefs.getLong(context, "con_str_sp", key, 0L);
  }

  public static void putLong(Context context, String key, long value) {
    PushPrefs.putLong(context, "con_str_sp", key, value);
  }

  public static void putBoolean(Context context, String key, boolean value) {
    PushPrefs.putBoolean(context, "con_str_sp", key, value);
  }

  public static boolean getBoolean(Context context, String key) {
    return PushPrefs.getBoolean(context, "con_str_sp", key, false);
  }

  public static int getInt(Context context, String key) {
    return PushPrefs.getInt(context, "con_str_sp", key, 0);
  }
}
