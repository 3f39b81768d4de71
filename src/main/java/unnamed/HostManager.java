package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selvivo.browser.R;

/**
 * Where the rewards server is: the setting "server_url" of the preferences "ellalor_server"
 * (default: the string credit_server_url), per host key overridable by a setting of that key.
 * Ends with "/".
 */
public final class HostManager {
    private final Context context;

    private HostManager(Context context) {
        this.context = context;
    }

    /** Light: each call reads the given context's settings. */
    public static HostManager getInstance(Context context) {
        return new HostManager(context.getApplicationContext());
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("ellalor_server", Context.MODE_PRIVATE);
    }

    /** One host is configured per key here, so count does not pick among several. */
    public final String getRandomHost(String key, int count) {
        String host = prefs().getString(key, null);
        if (TextUtils.isEmpty(host)) {
            host = prefs().getString("server_url", context.getString(R.string.credit_server_url));
        }
        return host.endsWith("/") ? host : host + "/";
    }

    public final int getUserId() {
        return prefs().getInt("user_id", 0);
    }

    /** The invite task's id, as the server named it (0: none). */
    public final int getInviteTaskId() {
        return prefs().getInt("invite_task_id", 0);
    }

    /** A task the server asked to leave out of the lists (0: none). */
    public final int getTaskId() {
        return prefs().getInt("hidden_task_id", 0);
    }
}
