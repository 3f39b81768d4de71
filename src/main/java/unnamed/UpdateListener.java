package unnamed;

/**
 * Told of the update library's steps: dialog shown, install, deep link, Google Play opened.
 */
public abstract class UpdateListener {
    public void onShown() {
    }

    public void onInstallStarted() {
    }

    public void onDeepLinkOpened() {
    }

    public void onGpInstallStarted() {
    }
}
