package unnamed;

/** Stand-in for the campaign ad SDK's impression of one campaign: never recorded, records nothing. */
public final class ImpressionCallback implements ImpressionTarget {
    public ImpressionCallback(AdClickManager manager, ReferItem item) {
    }

    @Override
    public boolean isRecorded() {
        return false;
    }

    @Override
    public int getVisiblePercent() {
        return 50;
    }

    @Override
    public Integer getMinVisiblePx() {
        return null;
    }
}
