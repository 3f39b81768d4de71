package unnamed;

/** Stand-in for the campaign ad SDK's impression target: how much of it must be seen. */
public interface ImpressionTarget {
    boolean isRecorded();

    int getVisiblePercent();

    Integer getMinVisiblePx();
}
