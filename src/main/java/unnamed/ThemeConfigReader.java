/*
 * Reads the theme config text once, when the single instance is made, and keeps it as a string in
 * configJson; callers parse it themselves. A file written to the files folder after that is not
 * seen through this instance.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads the theme config ("theme_config.json": {"theme":{"full_screen":[…],"half_screen":[…]}}),
 * the copy a config update writes to the files folder winning over the one in assets. configJson
 * is null when neither exists.
 */
public final class ThemeConfigReader {
    public static final String FILE_NAME = "theme_config.json";
    private static ThemeConfigReader instance;
    public String configJson;

    private ThemeConfigReader(Context context) {
        configJson = read(context);
    }

    public static synchronized ThemeConfigReader getInstance(Context context) {
        if (instance == null) {
            // Built with the application context, which read uses only during construction and
            // does not keep.
            instance = new ThemeConfigReader(context.getApplicationContext());
        }
        return instance;
    }

    private static String read(Context context) {
        InputStream in = null;
        try {
            File file = new File(context.getFilesDir(), FILE_NAME);
            in = file.exists() ? new FileInputStream(file) : context.getAssets().open(FILE_NAME);
            Reader reader = new InputStreamReader(in, "utf-8");
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[2048];
            int n;
            // Reads 2048 characters at a time until read returns -1 at the end of the stream.
            while ((n = reader.read(buf)) > 0) {
                sb.append(buf, 0, n);
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as a missing asset or a read or decoding error, yields null.
            return null;
        } finally {
            // Closing the underlying stream is enough, as the reader only wraps it; errors on
            // close are ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
