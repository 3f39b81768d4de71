package unnamed;

/** Stand-in for the campaign ad SDK's report of an ad for an app already installed: reported nowhere. */
public final class ReportEvent {
    public ReportEvent(String campaignId, String packageName, long time) {
    }
}
