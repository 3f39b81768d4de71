/*
 * Looks up a package's APK through its stored download record in ApkRecords. It returns the file
 * only while the record says downloaded and the file still exists; otherwise it returns null.
 */
package unnamed;

import android.content.Context;

import org.welmero.bean.Events.EventFlow;

import java.io.File;

/**
 * The downloaded APK of a package, as its download record names it.
 */
public final class ApkFileManager {
    private final Context context;

    private ApkFileManager(Context context) {
        // Keeps only the application context, so an instance does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static ApkFileManager getInstance(Context context) {
        return new ApkFileManager(context);
    }

    public File getFile(String packageName) {
        EventFlow flow = ApkRecords.find(context, packageName);
        if (flow.status != ApkRecords.STATUS_DOWNLOADED || flow.filePath == null) {
            return null;
        }
        File file = new File(flow.filePath);
        return file.exists() ? file : null;
    }
}
