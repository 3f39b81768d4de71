package unnamed;

import java.io.File;

/**
 * Stand-in for the outside APK scanning service: no scanning engine is available, so every scan
 * ends in onError and no verdict is given.
 */
public class VirusScanner {

    private static UserAgentProvider userAgentProvider;

    /** Keeps the user agent source for the scanner's requests; without an engine none are sent. */
    public static void init(android.content.Context context, UserAgentProvider provider) {
        userAgentProvider = provider;
    }

    public static void scan(String path, ScanListener listener) {
        if (listener == null) {
            return;
        }
        if (path == null || !new File(path).exists()) {
            listener.onError(new java.io.FileNotFoundException(String.valueOf(path)));
            return;
        }
        listener.onError(new UnsupportedOperationException("no APK scanner available"));
    }
}
