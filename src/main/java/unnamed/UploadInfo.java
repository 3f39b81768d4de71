package unnamed;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * What an event upload needs: the context, the upload settings (endpoint) and whether an upload
 * is running. The time of the last upload is kept process-wide.
 */
public final class UploadInfo {

    private static volatile long lastUploadTime;

    public final Context context;
    public final Settings settings = new Settings();
    public final UploadState uploadState = new UploadState();

    public UploadInfo(Context context) {
        this.context = context;
    }

    public static long getLastUploadTime() {
        return lastUploadTime;
    }


    public static final class Settings {
        /** Where events are posted; blank means uploads are off. */
        public String endpoint;
    }

    public static final class UploadState {
        public final AtomicBoolean uploading = new AtomicBoolean(false);
    }
}
