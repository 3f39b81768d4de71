package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;

/**
 * The system screen brightness: its range (minBrightness..maxBrightness, the system's 0..255 scale
 * with the platform's lowest usable value as floor), the current value above the floor, and the
 * automatic mode, which needs a light sensor.
 */
public final class BrightnessManager {

    private static BrightnessManager instance;

    public final Context context;
    public int minBrightness = 10;
    public int maxBrightness = 255;
    public boolean hasAutoMode;

    private BrightnessManager(Context context) {
        this.context = context;
        try {
            Resources system = Resources.getSystem();
            int id = system.getIdentifier("config_screenBrightnessSettingMinimum", "integer", "android");
            if (id != 0) {
                int min = system.getInteger(id);
                if (min >= 0 && min < maxBrightness) {
                    minBrightness = min;
                }
            }
        } catch (Exception e) {
            // keep the default floor
        }
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        hasAutoMode = sensors != null && sensors.getDefaultSensor(Sensor.TYPE_LIGHT) != null;
    }

    public static synchronized BrightnessManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new BrightnessManager(app != null ? app : context);
        }
        return instance;
    }

    public int getBrightnessRange() {
        return maxBrightness - minBrightness;
    }

    /** The system brightness above the floor, within 0..getBrightnessRange(). */
    public int getBrightness() {
        int value = Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, maxBrightness);
        value -= minBrightness;
        if (value < 0) {
            value = 0;
        }
        if (value > getBrightnessRange()) {
            value = getBrightnessRange();
        }
        return value;
    }

    /** Switches the system's automatic brightness; a refused write is ignored. */
    public void setAutoBrightness(Context context, boolean auto) {
        try {
            Settings.System.putInt(context.getApplicationContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    auto ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                            : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
        }
    }
}
