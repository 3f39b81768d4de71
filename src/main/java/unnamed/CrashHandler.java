package unnamed;

import android.content.Context;

/**
 * The app's callback for the crash handler and the lock screen: onRestart opens the browser
 * again after a crash, registerCards names the lock-screen cards. install() makes it the
 * process's handler of uncaught exceptions.
 */
public abstract class CrashHandler {

    /**
     * A second crash within this time after the first one does not restart the app again.
     */
    static final long RESTART_GUARD_MS = 30 * 1000L;

    private static final String PREFS = "service_process_sp";
    private static final String KEY_LAST_CRASH = "sp_key_last_crash_time";

    Context context;

    public abstract void onRestart();

    public void registerCards(Context context, CardRegistry.Builder registry) {
    }

    /**
     * Names the lock screen's settings; called when the handler is installed.
     */
    public void onLoadSettings() {
    }

    /**
     * Makes this the handler of uncaught exceptions of the process, keeping the previous handler
     * to pass each crash on to, and the one CrashHandlerHolder hands lock-screen actions to; the
     * lock screen's settings and cards are registered right away.
     */
    public final void install(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        CrashHandlerHolder.handler = this;
        onLoadSettings();
        handle();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof Forwarder) {
            ((Forwarder) previous).owner = this;
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new Forwarder(this, previous));
    }

    /**
     * A lock-screen action (CrashHandlerHolder.LockerActionListener): the cards are registered
     * anew, so their shouldShow/canShow are asked again.
     */
    public final void handle() {
        Context ctx = context != null ? context : LaunchConstants.context;
        if (ctx == null) {
            return;
        }
        CardRegistry.Builder builder = new CardRegistry.Builder();
        registerCards(ctx, builder);
        CardRegistry.set(builder);
    }

    /**
     * A crash restarts the app unless the previous crash was moments ago.
     */
    final void onCrash() {
        Context ctx = context;
        if (ctx == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long last = PushPrefs.getLong(ctx, PREFS, KEY_LAST_CRASH, 0L);
        PushPrefs.putLong(ctx, PREFS, KEY_LAST_CRASH, now);
        if (last > 0 && now - last < RESTART_GUARD_MS) {
            return;
        }
        try {
            onRestart();
        } catch (Exception ignore) {
        }
    }

    static final class Forwarder implements Thread.UncaughtExceptionHandler {
        CrashHandler owner;
        final Thread.UncaughtExceptionHandler previous;

        Forwarder(CrashHandler owner, Thread.UncaughtExceptionHandler previous) {
            this.owner = owner;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            if (owner != null) {
                owner.onCrash();
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
