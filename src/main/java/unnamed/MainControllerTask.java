package unnamed;

/**
 * The main screen's periodic check (at most every three days, see onResume): it stamps the check
 * time into ThemeConfig and its preference, so the next resume waits another interval. The
 * update library itself reports new versions through the service process store
 * ("sp_key_has_new_version").
 */
public final class MainControllerTask implements Runnable {
    private final MainController controller;

    public MainControllerTask(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        ThemeConfig config = ThemeConfig.get();
        config.lastUpdateCheckTime = now;
        PrefUtils.putLong(config.context, "sp_key_last_update_check_time", now);
        controller.lastCheckTime = now;
    }
}
