/*
 * Adds the time-limit, Wi-Fi-match and combined strategy flags to a Bundle as "1" or "0" strings,
 * read fresh from preferences on each enrich call.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Control strategy bundle enricher
 */
public final class ControlStrategyEnricher implements BundleEnricher.Enricher {

  final Context context;

  public ControlStrategyEnricher(Context context) {
    this.context = context;
  }

  @Override
  public void enrich(Bundle b) {
    b.putString("cs_st_s",
        ControlStrategy.isInTimeLimit(context) ? "1" : "0");

    b.putString("cs_sw_s",
        ControlStrategy.isComWith(context) ? "1" : "0");

    b.putString("control_strategy_s",
        ControlStrategy.isStrategyEnabled(context) ? "1" : "0");
  }
}
