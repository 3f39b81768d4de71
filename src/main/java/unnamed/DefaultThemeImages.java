/*
 * Holds three built-in theme image URLs and registers each one with the theme content provider as
 * a row of type 1 flagged as a new theme. A single shared instance is created on first request,
 * and it keeps the Context it was first given for its content resolver.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.selvivo.browser.theme.db.SuperThemeProvider;

public class DefaultThemeImages {
    public static final String[] DEFAULT_IMAGE_URLS;
    public static DefaultThemeImages instance;
    public Context context;

    private DefaultThemeImages(Context context) {
        this.context = context;
    }

    static {
        String[] urls = new String[3];
        urls[0] = "http://images.example/theme/broswer/20180208202258343d8631f9.png";
        urls[1] = "http://images.example/theme/broswer/20180212203653985bafd965.png";
        urls[2] = "http://media.example/broswer/201805162134483fb8304a05.png";
        DEFAULT_IMAGE_URLS = urls;
    }

    /**
     * The first caller's context is kept for the life of the instance, and contexts passed on
     * later calls are ignored.
     */
    public static DefaultThemeImages getInstance(Context context) {
        if (instance == null) {
            synchronized (DefaultThemeImages.class) {
                if (instance == null) {
                    instance = new DefaultThemeImages(context);
                }
            }
        }
        return instance;
    }

    public final boolean addThemeUrl(String str) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("original_url", str);
        contentValues.put("type", Integer.valueOf(1));
        contentValues.put("is_new_theme", Integer.valueOf(1));
        // ContentResolver.insert returns the new row's Uri or null, so true here means the
        // provider accepted the row.
        return contentResolver.insert(SuperThemeProvider.CONTENT_URI, contentValues) != null;
    }
}
