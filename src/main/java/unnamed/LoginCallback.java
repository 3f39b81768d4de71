package unnamed;

/**
 * Result of an authorization dialog: the feature (a single-bit type) was granted or removed, or
 * the dialog was cancelled. On a grant, listener stores the selection when it is not null.
 */
public interface LoginCallback {
    void onCancel();

    void onAuthChanged(int feature, boolean granted, ConsentListener listener);
}
