package unnamed;

/** Stand-in for the campaign ad SDK's settings request: sends nothing, its callback hears nothing. */
public final class SettingsRequest {
    public SettingsRequest(String placementId) {
    }

    public void execute(SettingsCallback callback) {
    }
}
