/*
 * Process-wide singleton that decides whether the copy float appears. It reads feature switches
 * from CopyFloatPrefs and per-day counters and flags from the "sp_copy_float" group of PushPrefs.
 * resetDailyState clears the show count, the clicked flag and the do-not-remind flag when the
 * stored day differs from today. The float view raises the show count and sets the clicked and
 * do-not-remind flags, and shouldShowFloatView reads them back.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public final class CopyFloatManager {
    private static boolean debugEnabled = false;
    private static String logTag = "CopyFloatManager";
    public Context context;
    private static CopyFloatManager instance;

    private CopyFloatManager(Context ctx) {
        context = ctx;
    }

    public static CopyFloatManager getInstance(Context context) {
        if (instance == null) {
            instance = new CopyFloatManager(context);
        }
        return instance;
    }

    /**
     * Until the user has chosen a setting, every call overwrites the browser setting with the
     * remote auto-open value. After setUserSet the browser setting is left as it is.
     */
    public final boolean isAutoOpen() {
        if (!isUserSet()) {
            BrowserSettings.setCopyFloatEnabled(context, CopyFloatPrefs.getInstance(context).isAutoOpenEnabled());
        }
        return BrowserSettings.isCopyFloatEnabled(context);
    }

    /**
     * Returns false when the show switch is 0 or the user chose do-not-remind. If the float was
     * clicked today, it keeps returning true. Otherwise it returns true while today's count is
     * below 3, so counts 0, 1 and 2 allow it and 3 blocks it.
     */
    public final boolean shouldShowFloatView() {
        boolean result = false;
        if (CopyFloatPrefs.getInstance(context).getInt("show_copy_float_view", 1) != 0
                && !PushPrefs.getBoolean(context, "sp_copy_float", "sp_user_click_donot_remind", false)) {
            boolean clicked = PushPrefs.getBoolean(context, "sp_copy_float", "day_clicked_copy_float", false);
            if (!clicked) {
                if (getShowTimes() < 3) {
                    if (debugEnabled) {
                        Log.e(logTag, "times: " + getShowTimes());
                    }
                    result = true;
                } else {
                    if (debugEnabled) {
                        Log.e(logTag, "times: " + getShowTimes());
                    }
                }
            } else {
                result = clicked;
                if (debugEnabled) {
                    Log.e(logTag, "clicked");
                }
            }
        }
        return result;
    }

    public final boolean isNotifyEnabled() {
        int showNotify = CopyFloatPrefs.getInstance(context).getInt("show_copy_notify", 1);
        return showNotify != 0;
    }


    /**
     * Compares only the day of the year and ignores the year, then takes the absolute difference.
     * For example, day 5 against day 365 gives 360, and the same date one year apart gives 0.
     */
    static int daysSince(long timeMillis) {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        int currentDayOfYear = nowCalendar.get(Calendar.DAY_OF_YEAR);
        nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(timeMillis);
        int targetDayOfYear = nowCalendar.get(Calendar.DAY_OF_YEAR);
        return Math.abs(currentDayOfYear - targetDayOfYear);
    }

    public final void resetDailyState() {
        long lastSetCopyFloatDay = PushPrefs.getLong(context, "sp_copy_float", "last_set_copy_float_day", 0L);
        int days = daysSince(lastSetCopyFloatDay);

        if (days > 0) {
            Context ctx = context;
            Date now = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(now);
            // Calendar.HOUR is the 12-hour field, so the stored stamp is the start of the current
            // morning or afternoon half plus one second. Only its day of the year is compared
            // later.
            calendar.set(Calendar.HOUR, 0);
            calendar.set(Calendar.SECOND, 1);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long timeMillis = calendar.getTimeInMillis();
            PushPrefs.putLong(ctx, "sp_copy_float", "last_set_copy_float_day", timeMillis);
            setShowTimes(0);
            setClickedToday(false);
            setDoNotRemind(false);
        }
    }

    public final void setShowTimes(int times) {
        if (debugEnabled) {
            Log.e(logTag, "set times: " + times);
        }
        PushPrefs.putInt(context, "sp_copy_float", "day_show_copy_float_times", times);
    }

    public final int getShowTimes() {
        return PushPrefs.getInt(context, "sp_copy_float", "day_show_copy_float_times", 0);
    }

    public final void setClickedToday(boolean clicked) {
        PushPrefs.putBoolean(context, "sp_copy_float", "day_clicked_copy_float", clicked);
    }

    public final void setUserSet() {
        PushPrefs.putBoolean(context, "sp_copy_float", "sp_user_set_copy_float", true);
    }

    public final boolean isUserSet() {
        return PushPrefs.getBoolean(context, "sp_copy_float", "sp_user_set_copy_float", false);
    }

    public final void setDoNotRemind(boolean doNotRemind) {
        PushPrefs.putBoolean(context, "sp_copy_float", "sp_user_click_donot_remind", doNotRemind);
    }

}
