package unnamed;

/**
 * Control strategy listener definition.
 */
public interface ControlListener {

  void onStart();

  void onStop();

  void onEnable();

  void onDisable();
}
