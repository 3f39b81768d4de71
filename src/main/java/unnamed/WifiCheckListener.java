package unnamed;

import org.staturn.control_sdk.strategy.WifiControlMonitor;

/**
 * A listener that re-checks the wifi strategy when notified.
 */
public final class WifiCheckListener implements WifiControlMonitor.Listener {

  final ControlManager manager;

  public WifiCheckListener(ControlManager manager) {
    this.manager = manager;
  }

  @Override
  public void onChange() {
    manager.checkWifiStrategy();
  }
}
