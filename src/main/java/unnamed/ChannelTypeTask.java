/*
 * Holds a context and a file name until run, then passes both to
 * UpdateFilenameSender.sendUpdateFilename on whatever thread runs it.
 */
package unnamed;

import android.content.Context;

public final class ChannelTypeTask implements Runnable {
    public ChannelTypeTask(Context context, String filename) {
        this.context = context;
        this.filename = filename;
    }

    final Context context;
    final String filename;

    @Override
    public final void run() {
        UpdateFilenameSender.sendUpdateFilename(context, filename);
    }
}
