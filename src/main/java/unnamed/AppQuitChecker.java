package unnamed;

/**
 * Whether the app-quit feature counts as on: its switch must be set and the app-exit module
 * enabled remotely (app.quit.enable = 1 in app_exit.prop).
 */
public final class AppQuitChecker {

    public static boolean check(boolean enabled) {
        if (!enabled || AppContextHolder.context == null) {
            return false;
        }
        return AppExitManager.getInstance(AppContextHolder.context).getInt("app.quit.enable", 0) == 1;
    }
}
