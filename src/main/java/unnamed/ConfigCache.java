package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Lets a remote config value, stored under its short remote name, override a local prop value.
 * Without a remote value the local one is returned.
 */
public final class ConfigCache {

    public int resolveInt(Context context, String remoteKey, int localValue) {
        return (int) ConfigValueReader.getLong(remoteKey, localValue);
    }

    public long resolveLong(Context context, String remoteKey, long localValue) {
        return ConfigValueReader.getLong(remoteKey, localValue);
    }

    public String resolveString(Context context, String remoteKey, String localValue) {
        String value = ConfigValueReader.getString(remoteKey, localValue);
        return TextUtils.isEmpty(value) ? localValue : value;
    }

    public int getInt(Context context, String remoteKey, int defValue) {
        return resolveInt(context, remoteKey, defValue);
    }

    public long getLong(Context context, String remoteKey, long defValue) {
        return resolveLong(context, remoteKey, defValue);
    }

    public String getString(Context context, String remoteKey, String defValue) {
        return resolveString(context, remoteKey, defValue);
    }
}
