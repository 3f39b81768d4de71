// Stand-in for the ad SDK's question whether the lock screen is on (lock-screen ads need it).
package unnamed;

public interface LockerCondition {
    boolean isLockerEnabled();
}
