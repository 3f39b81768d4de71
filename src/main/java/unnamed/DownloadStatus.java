package unnamed;

/**
 * Download status codes as the download rows and broadcasts carry them: HTTP-style, 1xx while
 * pending or running, 2xx done, 4xx/5xx failed.
 */
public final class DownloadStatus {
    public static final class Checker {
        /** Done, whether it succeeded or failed. */
        public static boolean isFinished(int status) {
            return status >= 200 && status < 600;
        }
    }
}
