package unnamed;

/** Stand-in for the campaign ad SDK's settings answer handler: never called. */
public final class SettingsCallback {
    public SettingsCallback(SettingsManager manager, String placementId) {
    }
}
