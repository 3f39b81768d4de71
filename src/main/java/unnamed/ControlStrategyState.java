/*
 * Writes and tests the control strategy state kept in con_str_sp: the in-limit and com-with flags,
 * the uptime start of the time limit, and an int Wi-Fi match state. The shown code uses 1 for
 * matched, -1 for failed and 0 for none, which is also the unset default. It also uses 2, which
 * checkWifiStrategy stores when disabling from failed or none.
 */
package unnamed;

import android.content.Context;

public final class ControlStrategyState {

  public static void setWifiMatState(Context ctx, int state) {
    PushPrefs.putInt(ctx, "con_str_sp",
        "control_strategy_wi_mat_sta", state);
  }

  /**
   * Starts a fresh time limit: stores the start uptime, marks in-limit and clears the over-time
   * flag, so checkTimeStrategy counts from awakeTime.
   */
  public static void startTiming(Context context, long awakeTime) {
    ControlStrategyPrefs.putLong(context,
        "control_strategy_first_init_awake_time", awakeTime);
    setInTimeLimit(context, true);
    ControlStrategyPrefs.putBoolean(context,
        "control_strategy_is_over_time", false);
  }

  public static void setComWith(Context context, boolean isComWith) {
    ControlStrategyPrefs.putBoolean(context.getApplicationContext(),
        "control_strategy_key_com_with", isComWith);
  }

  public static boolean isStateNone(Context c) {
    return ControlStrategyPrefs.getInt(c,
        "control_strategy_wi_mat_sta")
        == 0;
  }

  public static void setInTimeLimit(Context context, boolean isInTimeLimit) {
    ControlStrategyPrefs.putBoolean(context.getApplicationContext(),
        "control_strategy_key_in_time_lim", isInTimeLimit);
  }

  public static boolean isStateMatched(Context c) {
    return ControlStrategyPrefs.getInt(c,
        "control_strategy_wi_mat_sta")
        == 1;
  }

  public static boolean isStateFailed(Context c) {
    return ControlStrategyPrefs.getInt(c,
        "control_strategy_wi_mat_sta")
        == -1;
  }
}
