package unnamed;

/**
 * Control of one locker target: its lock state, its permission, and the screen it shows.
 */
public interface LockerControl {

    boolean isLocked();

    boolean isPermitted();

    void lock();

    void activate();

    Class getTargetClass();
}
