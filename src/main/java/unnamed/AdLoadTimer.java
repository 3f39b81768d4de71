package unnamed;

/**
 * Spaces the loads of a slot: a load may start once minIntervalMillis have passed since the
 * previous one.
 */
public final class AdLoadTimer {

    public long minIntervalMillis;
    public long lastStartTime;

    public AdLoadTimer(long minIntervalMillis) {
        this.minIntervalMillis = minIntervalMillis;
    }

    /** True (and the start is recorded) when the interval has passed or the clock went back. */
    public boolean tryStart(long now) {
        if (lastStartTime > 0 && now >= lastStartTime && now - lastStartTime < minIntervalMillis) {
            return false;
        }
        lastStartTime = now;
        return true;
    }
}
