package unnamed;

import android.content.Context;

/**
 * The push registration id stored for a user ("push_id_<user>" in service_process_sp); empty while
 * the device is not registered for push.
 */
public final class PushIdProvider {

    public static String getPushId(Context context, String userId) {
        return PushPrefs.get(context, "service_process_sp", "push_id_" + userId, "");
    }
}
