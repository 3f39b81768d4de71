/*
 * Kills the current process ten seconds after the last tracked id is released, unless a new id
 * arrives in the meantime. addId and removeId share one id list through a private singleton. Each
 * removal that leaves the list empty stores the given process name and restarts the countdown
 * thread.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ProcessKiller {

  private static final String TAG = ProcessKiller.class.getSimpleName();

  private Thread thread;
  private List<Integer> activeIds;
  private static String processName;

  private static ProcessKiller instance = null;

  private static final synchronized ProcessKiller getInstance() {
    if(instance == null) {
      instance = new ProcessKiller();
    }

    return instance;
  }

  private ProcessKiller() {
    activeIds = new ArrayList<Integer>();
  }

  public static synchronized void addId(Integer id) {
    ProcessKiller processKiller = getInstance();
    processKiller.activeIds.add(id);
  }

  public static synchronized void removeId(Integer id, String processName) {
    ProcessKiller processKiller = getInstance();
    // Passing an Integer selects List.remove(Object), so the first equal id is removed rather than
    // an index; removing an absent id still restarts the countdown when the list is empty.
    processKiller.activeIds.remove(id);
    ProcessKiller.processName = processName;
    if(processKiller.activeIds.size() == 0) {
      if(processKiller.thread != null) {
        // Interrupting the previous countdown ends its sleep with an exception that is ignored, so
        // only the newest thread can kill.
        processKiller.thread.interrupt();
      }
      processKiller.thread = new Thread(processKiller.killTask);
      processKiller.thread.start();
    }
  }

  // Kills this process after 10 seconds if no ids were added in the meantime
  private Runnable killTask = new Runnable() {
    @Override
    public void run() {
      try {
        Thread.sleep(10000);
        // Rechecked after sleeping: addId(7) within the ten seconds leaves size 1, and the process
        // survives.
        if(activeIds.size() == 0) {
          final String processName = IoUtils.getCurrentProcessName();
          // Kills only when the running process's name equals the stored name or the stored name
          // plus ":tiny".
          if(processName.equals(ProcessKiller.processName)) {
            android.os.Process.killProcess(android.os.Process.myPid());
          } else if(processName.equals(ProcessKiller.processName + ":tiny")) {
            android.os.Process.killProcess(android.os.Process.myPid());
          }
        }
      } catch (Exception ignore) {
      }
    }
  };
}
