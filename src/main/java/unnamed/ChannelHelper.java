/*
 * The loaders read a property from the prop file into a volatile static cache and persist it. The
 * getters fall back to the persisted preference, and for the channel only, to a default. Without a
 * load, the getters return the last persisted values.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * The distribution channel and channel type of this install, as s_channel_type_global.prop
 * names them; kept in "service_process_sp" so every process reads the same values.
 */
public final class ChannelHelper {

    private static final String FILE = "s_channel_type_global.prop";
    private static final String PREFS = "service_process_sp";
    private static final String KEY_CHANNEL = "sp_key_channel";
    private static final String KEY_CHANNEL_TYPE = "sp_key_channel_type";
    static final String DEFAULT_CHANNEL = "webbrowser";

    private static volatile String channel;
    private static volatile String channelType;

    private ChannelHelper() {
    }

    public static void loadChannel(Context context) {
        if (context == null) {
            return;
        }
        String value = PropConfig.load(context, FILE).getProperty("channel");
        // An empty or missing property leaves both the cache and the stored value unchanged, so
        // the older value stays in use.
        if (!TextUtils.isEmpty(value)) {
            channel = value.trim();
            PushPrefs.put(context, PREFS, KEY_CHANNEL, channel);
        }
    }

    public static void loadChannelType(Context context) {
        if (context == null) {
            return;
        }
        String value = PropConfig.load(context, FILE).getProperty("channel_type");
        if (!TextUtils.isEmpty(value)) {
            channelType = value.trim();
            PushPrefs.put(context, PREFS, KEY_CHANNEL_TYPE, channelType);
        }
    }

    public static String getChannelId(Context context) {
        if (channel == null && context != null) {
            channel = PushPrefs.get(context, PREFS, KEY_CHANNEL, null);
        }
        // With no cached or stored value the result is "webbrowser". The cache stays null, so a
        // later call reads preferences again.
        return channel != null ? channel : DEFAULT_CHANNEL;
    }

    public static String getChannelType(Context context) {
        if (channelType == null && context != null) {
            channelType = PushPrefs.get(context, PREFS, KEY_CHANNEL_TYPE, null);
        }
        // Unlike the channel, the type has no default and may be null.
        return channelType;
    }
}
