// Stand-in for the ad SDK's registration points of the listener and the locker condition: keeps
// what the app registers; the stand-in SDK serves no ad and so never asks them.
package unnamed;

public final class StarkHooks {

    public static EmptyListener emptyListener;
    public static LockerCondition lockerCondition;

    private StarkHooks() {
    }
}
