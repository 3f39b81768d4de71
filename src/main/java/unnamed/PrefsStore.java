package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * A read-only key/value store over a ".prop" file. The copy in the app's files folder (the one a
 * config update writes) wins over the copy shipped in assets; a missing file gives an empty store.
 */
public class PrefsStore {

    public final Context mContext;
    protected final String fileName;
    private final String charset;
    private final Properties props = new Properties();

    public PrefsStore(Context context, String fileName) {
        this(context, fileName, "utf-8");
    }

    public PrefsStore(Context context, String fileName, String charset) {
        this.mContext = context;
        this.fileName = fileName;
        this.charset = charset;
        read();
    }

    /** Reads the file again, dropping the values read before. */
    private void read() {
        synchronized (props) {
            props.clear();
            if (mContext == null || TextUtils.isEmpty(fileName)) {
                return;
            }
            InputStream in = null;
            try {
                File file = new File(mContext.getFilesDir(), fileName);
                if (file.exists()) {
                    in = new FileInputStream(file);
                } else {
                    in = mContext.getAssets().open(fileName);
                }
                props.load(new InputStreamReader(in, charset));
            } catch (Exception ignored) {
                // no such file: an empty store
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /** Reads the file again and lets the subclass react (onReload). */
    public final void reload() {
        read();
        onReload();
    }

    /** Called after every reload; a subclass reacts to new values here. */
    protected void onReload() {
    }

    /** Reads the named file again; a store holds one file, so the name is its own file's. */
    public final void reload(Context context, String name) {
        reload();
    }

    /** The same as reload(context, name). */
    public final void reloadProp(Context context, String name) {
        reload();
    }

    public String get(String key) {
        if (key == null) {
            return null;
        }
        synchronized (props) {
            String value = props.getProperty(key);
            return value == null ? null : value.trim();
        }
    }

    public String get(String key, String defValue) {
        String value = get(key);
        return TextUtils.isEmpty(value) ? defValue : value;
    }

    public int getInt(String key, int defValue) {
        String value = get(key);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public long getLong(String key, long defValue) {
        String value = get(key);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public double getDouble(String key, double defValue) {
        String value = get(key);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
