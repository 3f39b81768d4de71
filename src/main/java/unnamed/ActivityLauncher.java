package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.Locale;

/**
 * Small helpers of the account pages: view lookup, starting activities from any context, the
 * locale and the stored account id.
 */
public final class ActivityLauncher {

    public static View findView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static View findView(View view, int id) {
        return view.findViewById(id);
    }

    /** Language and country, "en_US". */
    public static String getLocale() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getAccountId(Context context) {
        return context.getSharedPreferences("ellalor_account", Context.MODE_PRIVATE).getString("account_id", "");
    }

    /** A context that is no activity needs FLAG_ACTIVITY_NEW_TASK; newTask forces it. */
    public static void startActivity(Context context, Intent intent, boolean newTask) {
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /** The values every request sends: account, locale, package and SDK level. */
    public static void applyDefaults(Context context, RequestParams.RequestParamsBuilder builder) {
        builder.put("account_id", getAccountId(context))
                .put("locale", getLocale())
                .put("pkg", context.getPackageName())
                .put("sdk", android.os.Build.VERSION.SDK_INT);
    }

    public static void launch(Context context, Intent intent, boolean newTask) {
        startActivity(context, intent, newTask);
    }
}
