/*
 * A Runnable whose run passes the context given at construction to BackgroundChecker.check, doing
 * nothing else.
 */
package unnamed;

import android.content.Context;

public final class LockerDefinedConfigTask implements Runnable {
    public LockerDefinedConfigTask(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public final void run() {
        BackgroundChecker.check(context);
    }
}
