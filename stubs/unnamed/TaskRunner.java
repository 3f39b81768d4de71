package unnamed;

import android.content.Context;

/** Stand-in for the campaign ad SDK's task runner: runs the task on the calling thread, then tells its callback FINISH. */
public final class TaskRunner {
    public TaskRunner(Context context) {
    }

    public void run(AsyncTask2 task, AsyncTask2.Callback callback) {
        task.execute();
        if (callback != null) {
            callback.onStateChanged(AsyncTask2.State.FINISH);
        }
    }
}
