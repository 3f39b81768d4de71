/*
 * Holds the context, Handler and listener used by checkTimeStrategy.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * Time control unit
 */
public final class TimeControl {

  Context context;

  Handler handler;

  ControlListener listener;

  public TimeControl(Context context) {
    this.context = context;
    // new Handler() binds to the constructing thread's Looper, so this must be built on a Looper
    // thread.
    handler = new Handler();
    listener = ControlStrategy.listener;
  }
}
