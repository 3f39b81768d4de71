package unnamed;

/**
 * Crash handler holder
 */

public final class CrashHandlerHolder {
    /**
     * Stays null until assigned, and CrashHandlerHolder$1 checks for that.
     */
    public static CrashHandler handler;
}
