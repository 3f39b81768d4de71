package unnamed;

import android.content.Context;

/**
 * How a reward claim is made: the task it is for (0: any), two reserved values and the number
 * of tries the request gets.
 */
public final class RequestOptions {
    final Context context;
    final int taskId;
    final int delay;
    final int flags;
    final int tries;

    public RequestOptions(Context context, int taskId, int delay, int flags, int tries) {
        this.context = context;
        this.taskId = taskId;
        this.delay = delay;
        this.flags = flags;
        this.tries = tries;
    }

    public RequestOptions(Context context, int tries) {
        this(context, 0, 0, 0, tries);
    }
}
