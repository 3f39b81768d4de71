/*
 * Lazily creates one shared HandlerThread named WorkThread and starts it in the singleton's
 * constructor. Any Throwable raised there is swallowed.
 */
package unnamed;

import android.os.HandlerThread;

public final class WorkThreadHolder {
  private static volatile WorkThreadHolder instance;
  public HandlerThread workThread;

  private WorkThreadHolder() {
    try {
      if(workThread == null) {
        workThread = new HandlerThread("WorkThread");
      }
      workThread.start();
    } catch (Throwable ignore) {
    }
  }

  public static synchronized WorkThreadHolder getInstance() {
    if(instance == null) {
      instance = new WorkThreadHolder();
    }
    return instance;
  }
}
