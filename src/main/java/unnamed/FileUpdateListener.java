package unnamed;

/**
 * Told when a downloaded config file has changed, and when a whole update round is done.
 */
public interface FileUpdateListener {
    void onFileUpdated(String fileName);

    void onAllUpdated();
}
