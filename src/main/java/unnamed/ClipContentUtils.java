package unnamed;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Splits copied text into its link part and the rest.
 */
public final class ClipContentUtils {

    /**
     * True when the whole text, trimmed, is one web link.
     */
    public static boolean isLink(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return Patterns.WEB_URL.matcher(text.trim()).matches();
    }

    /**
     * The text with every web link taken out, trimmed; "" when only links remain.
     */
    public static String getNonLinkText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return Patterns.WEB_URL.matcher(text).replaceAll(" ").trim();
    }
}
