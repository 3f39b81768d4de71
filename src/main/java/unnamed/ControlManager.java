/*
 * Runs two control strategies and stores their outcome in preferences through
 * ControlStrategyState. The time strategy, when enabled, starts an uptime count on its first
 * check. It posts a delayed task that marks the limit as exceeded and calls onDisable once the
 * configured minutes pass, reporting onEnable until then. The Wi-Fi strategy, when enabled,
 * fetches and matches rules on a background Task at most once per configured interval; otherwise
 * it clears the match state. WifiCheckListener routes monitor changes to checkWifiStrategy, and
 * reloadConfig re-runs both checks after reloading ControlConfig.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import bolts.Task;

import org.staturn.control_sdk.strategy.WifiControlMonitor;

/**
 * Coordinates the time and wifi control units.
 */
public class ControlManager {

  private static ControlManager instance;
  public Context context;

  /**
   * Holds the Handler and listener used by checkTimeStrategy; its listener is copied from
   * ControlStrategy.listener at construction, so setting that static later has no effect here.
   */
  private TimeControl timeControl;
  public SkConfigStore wifiControl;
  public WifiControlMonitor wifiMonitor;
  public ControlState state = new ControlState();

  private ControlManager(Context context) {
    this.context = context;
    timeControl = new TimeControl(this.context);
    wifiControl = new SkConfigStore(this.context);
    wifiMonitor = new WifiControlMonitor(this.context);
    // Handing this to WifiCheckListener during construction lets monitor callbacks reach
    // checkWifiStrategy on this instance.
    wifiMonitor.start(new WifiCheckListener(this));
  }

  /**
   * The control prop changed: read it again and re-run both strategies.
   */
  public final void reloadConfig() {
    ControlConfig.getInstance(context).reload();
    checkTimeStrategy();
    checkWifiStrategy();
  }

  /**
   * The Wi-Fi rules changed: match them again at once, without the check interval.
   */
  public final void reloadRules() {
    // Does nothing until wifiControl has a monitor; unlike checkWifiStrategy, it ignores the
    // enable flag, the exemption and the protect interval.
    if (wifiControl.monitor == null) {
      return;
    }
    // Rules are fetched on a background thread and the match result is applied on the UI thread.
    Task.callInBackground(new SkConfigStore.GetRulesTask(wifiControl))
        .continueWith(new SkConfigStore.IsComWithTaskContinuation(wifiControl),
            Task.UI_THREAD_EXECUTOR);
  }

  public static ControlManager getInstance(Context context) {
    if (instance == null) {
      synchronized (ControlManager.class) {
        if (instance == null) {
          instance = new ControlManager(context.getApplicationContext());
        }
      }
    }
    return instance;
  }

  /**
   * If exceed the max time limit, handler will run.
   */
  public final void checkTimeStrategy() {
    if (timeControl.listener != null) {
      //判断时间策略是否开启
      boolean isControlTimeStrategy =
          ControlConfig.getInstance(timeControl.context).getInt2("control.strategy.time.enable",
              "pGQe4Oe") == 1;
      if (!isControlTimeStrategy) {
        // Resetting the start time to 0 makes the next enabled check begin a fresh count.
        ControlStrategyPrefs.putLong(timeControl.context,
            "control_strategy_first_init_awake_time", 0L);
        ControlStrategyState.setInTimeLimit(timeControl.context, false);
        ControlStrategyPrefs.putBoolean(timeControl.context,
            "control_strategy_is_over_time", false);
        if (timeControl.listener != null) {
          timeControl.listener.onDisable();
        }
        return;
      }

      // Once set, the over-time flag stays true until the strategy is disabled or startTiming
      // clears it.
      boolean isTimeOver =
          ControlStrategyPrefs.getBoolean(timeControl.context,
              "control_strategy_is_over_time");
      if (isTimeOver) {
        ControlStrategyState.setInTimeLimit(timeControl.context, false);
        if (timeControl.listener != null) {
          timeControl.listener.onDisable();
        }
        return;
      }

      // Initialize the limit before.
      long firstInitialized =
          ControlStrategyPrefs.getLong(timeControl.context,
              "control_strategy_first_init_awake_time");
      // Zero means not started; uptimeMillis counts from boot, so the stored start is only
      // meaningful within the same boot.
      if (firstInitialized == 0) {
        firstInitialized = SystemClock.uptimeMillis();
        ControlStrategyPrefs.putLong(timeControl.context,
            "control_strategy_first_init_awake_time", firstInitialized);
      }

      // Limit in minutes, default 120; negative values fall back to 120.
      long maxAwake =
          ControlConfig.getInstance(timeControl.context).getLong2("control.strategy.over.time",
              "CHC1nlA", 120L);
      if (maxAwake < 0) {
        maxAwake = 120L;
      }
      // Example: 120 minutes gives 120 * 60 * 1000 = 7,200,000 ms.
      long time2Run = maxAwake * 60 * 1000;

      // Check whether time stamp is too small to be influenced by an impossible reboot time.
      // if so, re-set first init time to present awake time and re-count the limit time.
      long currentRuntime = SystemClock.uptimeMillis() - firstInitialized;
      // Example: a stored start of 9,000,000 and an uptime of 60,000 after reboot give -8,940,000,
      // so counting restarts with the full time2Run delay.
      if (currentRuntime < 0) {
        ControlStrategyPrefs.putLong(timeControl.context,
            "control_strategy_first_init_awake_time", SystemClock.uptimeMillis());
        timeControl.handler.postDelayed(new Runnable() {
          @Override public void run() {
            ControlStrategyPrefs.putBoolean(timeControl.context,
                "control_strategy_is_over_time", true);
            ControlStrategyState.setInTimeLimit(timeControl.context, false);
            if (timeControl.listener != null) {
              timeControl.listener.onDisable();
            }
          }
        }, time2Run);
      } else {
        // Example: a limit of 7,200,000 ms with 7,000,000 ms already run leaves 200,000 ms before
        // the posted task disables.
        long maxInterval = time2Run - currentRuntime;
        if (maxInterval <= 0) {
          ControlStrategyPrefs.putBoolean(timeControl.context,
              "control_strategy_is_over_time", true);
          ControlStrategyState.setInTimeLimit(timeControl.context, false);
          if (timeControl.listener != null) {
            timeControl.listener.onDisable();
          }
          return;
        } else {
          timeControl.handler.postDelayed(new Runnable() {
            @Override public void run() {
              ControlStrategyPrefs.putBoolean(timeControl.context,
                  "control_strategy_is_over_time", true);
              ControlStrategyState.setInTimeLimit(timeControl.context, false);
              if (timeControl.listener != null) {
                timeControl.listener.onDisable();
              }
            }
          }, maxInterval);
        }
      }
      // Reached only while the limit is still running: both scheduling branches mark in-limit and
      // call onEnable.
      ControlStrategyState.setInTimeLimit(timeControl.context, true);
      if (timeControl.listener != null) {
        timeControl.listener.onEnable();
      }
    }
  }

  /**
   * Check wifi rules and if matched, trigger listener.
   */
  public final void checkWifiStrategy() {
    // Exempt contexts skip the Wi-Fi strategy entirely, leaving the stored state unchanged.
    if (AppUtils.isControlExempt(context)) {
      return;
    }
    if (wifiControl.monitor == null) {
      return;
    }

    //判断wifi策略是否开启
    boolean isControlWifiStrategy =
        ControlConfig.getInstance(wifiControl.context).getInt2("control.strategy.wifi.enable",
            "aHjohvl") == 1;
    if (isControlWifiStrategy) {
      // Protect interval in minutes, default 5; negative values fall back to 5.
      long pMin =
          ControlConfig.getInstance(wifiControl.context).getLong2("control.strategy.c.p.min",
              "9aJnFPF", 5L);
      if (pMin < 0) {
        pMin = 5L;
      }
      long interval = pMin * 60 * 1000;

      long time = System.currentTimeMillis();
      long oldTime =
          ControlStrategyPrefs.getLong(wifiControl.context,
              "control_strategy_check_protect_time");
      // A check runs unless the last one falls within the interval; an unset time of 0 or a stored
      // time in the future also lets it run. Example: with an interval of 300,000 ms and the last
      // check 120,000 ms ago, it is skipped.
      boolean valid =
          !((time > oldTime) && (time - oldTime <= interval));

      if (valid) {
        // The protect time is stamped before the rules task starts, so triggers arriving within
        // the interval are dropped even while that task runs.
        ControlStrategyPrefs.putLong(wifiControl.context,
            "control_strategy_check_protect_time", System.currentTimeMillis());
        Task.callInBackground(new SkConfigStore.GetRulesTask(wifiControl))
            .continueWith(new SkConfigStore.IsComWithTaskContinuation(wifiControl),
                Task.UI_THREAD_EXECUTOR);
      }
    } else {
      // When disabled, the com-with flag is cleared and the stored match state moves on. Matched
      // (1) becomes -1 and stops the monitor, while failed (-1) or none (0) become 2.
      ControlStrategyState.setComWith(wifiControl.context, false);
      if (wifiControl.monitor != null) {
        if (ControlStrategyState.isStateMatched(wifiControl.context)) {
          ControlStrategyState.setWifiMatState(wifiControl.context, -1);
          wifiControl.monitor.onStop();
        } else if (ControlStrategyState.isStateFailed(wifiControl.context)
            || ControlStrategyState.isStateNone(wifiControl.context)) {
          ControlStrategyState.setWifiMatState(wifiControl.context, 2);
        }
      }
    }
  }
}
