/*
 * Reads the two control flags from the con_str_sp preferences written by ControlStrategyState; the
 * strategy counts as enabled when either flag is true. The static listener is the one TimeControl
 * copies at construction.
 */
package unnamed;

import android.content.Context;

public final class ControlStrategy {

  public static boolean isInTimeLimit(Context context) {
    return ControlStrategyPrefs.getBoolean(context.getApplicationContext(),
        "control_strategy_key_in_time_lim");
  }

  public static boolean isComWith(Context context) {
    return ControlStrategyPrefs.getBoolean(context.getApplicationContext(),
        "control_strategy_key_com_with");
  }

  public static boolean isStrategyEnabled(Context context) {
    return (isInTimeLimit(context) || isComWith(context));
  }

  public static ControlListener listener;
}
