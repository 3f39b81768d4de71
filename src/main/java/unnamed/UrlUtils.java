package unnamed;

import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tells a typed URL from search text. A URL is text with a scheme (http, https, file, about,
 * javascript, data, content, ftp), or a host that is localhost, an IPv4 address or a dotted name
 * whose last label is letters, optionally with port, path, query and fragment. Text with spaces
 * inside is never a URL.
 */
public final class UrlUtils {

    private static final Pattern SCHEME_URL = Pattern.compile(
            "^(?i)(https?|ftp|file|about|javascript|data|content):\\S*$");

    private static final Pattern WEB_URL = Pattern.compile(
            "^(?i)((localhost)|(\\d{1,3}(\\.\\d{1,3}){3})|(([a-z0-9]([a-z0-9\\-]{0,61}[a-z0-9])?\\.)+[a-z]{2,63}))"
                    + "(:\\d{1,5})?([/?#]\\S*)?$");

    private UrlUtils() {
    }

    /**
     * The match for the text as a URL, or null when it is search text.
     */
    public static Matcher findMatch(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String input = text.trim();
        if (input.length() == 0 || input.contains(" ")) {
            return null;
        }
        Matcher m = SCHEME_URL.matcher(input);
        if (m.matches()) {
            return m;
        }
        m = WEB_URL.matcher(input);
        return m.matches() ? m : null;
    }

    public static boolean isUrl(String text) {
        return findMatch(text) != null;
    }

    /**
     * The URL to load for the text: as typed when it has a scheme, else with "http://" in front.
     * Null when the text is not a URL.
     */
    public static String parseUrl(String text) {
        Matcher m = findMatch(text);
        if (m == null) {
            return null;
        }
        String input = text.trim();
        if (SCHEME_URL.matcher(input).matches()) {
            int colon = input.indexOf(':');
            return input.substring(0, colon).toLowerCase(Locale.US) + input.substring(colon);
        }
        return "http://" + input;
    }
}
