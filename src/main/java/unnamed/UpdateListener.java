package unnamed;

/**
 * Listener of the update library: the update dialog was shown; a config or bundle file was
 * updated (time, file name).
 */
public abstract class UpdateListener {
    public void onShown() {
    }

    public void onUpdate(long time, String name) {
    }

    public void onInstallStarted() {
    }

    public void onDeepLinkOpened() {
    }

    public void onGpInstallStarted() {
    }
}
