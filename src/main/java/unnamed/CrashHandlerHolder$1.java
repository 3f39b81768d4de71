package unnamed;

public final class CrashHandlerHolder$1 implements CityChooser.LockerListener {
    @Override
    public final void onAction() {
        // The action does nothing while no handler is set.
        if (CrashHandlerHolder.handler != null) {
            CrashHandlerHolder.handler.handle();
        }
    }
}
