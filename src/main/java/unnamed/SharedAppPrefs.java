package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The store of the apps the copy float shares to: package name -> label.
 */
public class SharedAppPrefs {
    public static final String NAME = "shared_app_settings";

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
