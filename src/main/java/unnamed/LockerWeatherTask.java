package unnamed;

import android.content.Context;

/**
 * Applies an update of locker_weather.prop: its values are copied into their preferences.
 */
public final class LockerWeatherTask implements Runnable {
    public LockerWeatherTask(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public final void run() {
        PropConfig.copyToPrefs(context, "locker_weather.prop");
    }
}
