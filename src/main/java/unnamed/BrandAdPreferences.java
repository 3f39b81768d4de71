/*
 * Process-wide PrefsStore under the name brand_ad.prop, created lazily on the application context,
 * with a ConfigCache kept in settings for callers to resolve values.
 */
package unnamed;

import android.content.Context;

public class BrandAdPreferences extends PrefsStore {

  private static BrandAdPreferences instance;

  public Context context;
  public ConfigCache settings;

  private BrandAdPreferences(Context context) {
    super(context, "brand_ad.prop");
    this.context = context;
    settings = new ConfigCache();
  }

  public static BrandAdPreferences getInstance(Context context) {
    if (instance == null) {
      synchronized (BrandAdPreferences.class) {
        if (instance == null) {
          instance = new BrandAdPreferences(context.getApplicationContext());
        }
      }
    }
    return instance;
  }
}
