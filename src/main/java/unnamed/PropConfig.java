package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.Random;

/**
 * A config file of key=value lines. The copy that the remote config update wrote into the app's
 * files folder wins; without it the copy shipped in the assets is read. Missing files leave the
 * config empty, so every getter returns its default.
 */
public class PropConfig {

    private static final Random RANDOM = new Random();

    protected final Context context;
    protected final String fileName;
    private Properties properties = new Properties();

    public PropConfig(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
        properties = load(context, fileName);
    }

    /**
     * Reads the file again, e.g. after an update replaced it.
     */
    public synchronized void reload() {
        properties = load(context, fileName);
    }

    public static Properties load(Context context, String fileName) {
        Properties props = new Properties();
        if (context == null || TextUtils.isEmpty(fileName)) {
            return props;
        }
        InputStream in = null;
        try {
            File file = new File(context.getFilesDir(), fileName);
            if (file.exists()) {
                in = new FileInputStream(file);
            } else {
                in = context.getAssets().open(fileName);
            }
            props.load(in);
        } catch (Exception ignore) {
        } finally {
            IoUtils.closeQuietly(in);
        }
        return props;
    }

    /**
     * The preferences file that holds the values of a config file: its name without ".prop".
     */
    public static String prefsName(String fileName) {
        return fileName.endsWith(".prop") ? fileName.substring(0, fileName.length() - 5) : fileName;
    }

    /**
     * Copies every value of the config file into its preferences file (see prefsName), replacing
     * what an earlier update stored. Other processes read them from there.
     */
    @SuppressWarnings("deprecation")
    public static void copyToPrefs(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return;
        }
        Properties props = load(context, fileName);
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName(fileName),
                Context.MODE_MULTI_PROCESS).edit();
        editor.clear();
        for (String key : props.stringPropertyNames()) {
            editor.putString(key, props.getProperty(key));
        }
        editor.apply();
    }

    /**
     * A value that copyToPrefs stored for the config file, or the default.
     */
    @SuppressWarnings("deprecation")
    public static String getPref(Context context, String fileName, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences(prefsName(fileName), Context.MODE_MULTI_PROCESS)
                .getString(key, defaultValue);
    }

    public synchronized String get(String key) {
        return properties.getProperty(key);
    }

    public synchronized String get(String key, String defaultValue) {
        String value = properties.getProperty(key);
        return value == null ? defaultValue : value.trim();
    }

    public int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(get(key, "").trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        try {
            return Long.parseLong(get(key, "").trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public float getFloat(String key, float defaultValue) {
        try {
            return Float.parseFloat(get(key, "").trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = get(key, "");
        if ("1".equals(value) || "true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("0".equals(value) || "false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }

    public synchronized Properties getAll() {
        return (Properties) properties.clone();
    }

    /**
     * A random index from min to max, both included.
     */
    protected static int getRandomIndex(int max, int min) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }
}
