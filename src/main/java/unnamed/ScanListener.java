package unnamed;

/**
 * Receives the result of an APK scan.
 */
public interface ScanListener {
    void onError(Throwable e);

    void onResult(ScanResult result);
}
