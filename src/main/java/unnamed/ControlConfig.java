/*
 * Reads control settings from the con_str.prop PrefsStore and passes each raw value, with a second
 * key, through ConfigCache, whose resolve method returns the final value.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * An encapsulation for read and write material in a more convenient way.
 */
public class ControlConfig extends PrefsStore {

  private static volatile ControlConfig instance;
  private ConfigCache settings;

  private Context context;

  private ControlConfig(Context c) {
    super(c, "con_str.prop");
    context = c;
    settings = new ConfigCache();
  }

  public static ControlConfig getInstance(Context context) {
    if (instance == null) {
      synchronized (ControlConfig.class) {
        if (instance == null) {
          instance = new ControlConfig(context.getApplicationContext());
        }
      }
    }
    return instance;
  }

  /**
   * A missing key reads as 0 before ConfigCache resolution; callers cannot supply another default
   * here.
   */
  public final int getInt2(String k, String desKey) {
    int v = getInt(k, 0);
    return settings.resolveInt(context,
        desKey, v);
  }

  public final long getLong2(String k, String desKey, long v) {
    long l = getLong(k, v);
    return settings.resolveLong(context,
        desKey, l);
  }

  /**
   * A null or empty stored string is replaced by v before resolution, so ConfigCache receives v
   * when nothing is stored.
   */
  public final String getString(String k, String desKey, String v) {
    String str = get(k);
    if (TextUtils.isEmpty(str)) {
      str = v;
    }
    return settings.resolveString(context,
        desKey, str);
  }
}
