package unnamed;

/**
 * Crash handler holder
 */

public final class CrashHandlerHolder {
    /**
     * Stays null until assigned, and LockerActionListener checks for that.
     */
    public static CrashHandler handler;

    public static final class LockerActionListener implements CityChooser.LockerListener {
        @Override
        public final void onAction() {
            // The action does nothing while no handler is set.
            if (CrashHandlerHolder.handler != null) {
                CrashHandlerHolder.handler.handle();
            }
        }
    }
}
