/*
 * getProcessName first asks the ActivityManager for the running process whose pid matches this
 * one, using whichever stored context is set. When that yields nothing it falls back to
 * readCmdline, and any failure on the way ends in null rather than an exception. The close helpers
 * swallow errors, and readLines collects a stream's lines.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stream helpers and the name of the current process.
 */
public final class IoUtils {

    private IoUtils() {
    }

    /**
     * The name of this process, asked from the ActivityManager by pid and else from
     * /proc/self/cmdline; null when neither knows it.
     */
    public static String getProcessName() {
        String name = null;
        // BaseContextHolder.baseContext is preferred, and LaunchConstants.context is used only
        // when it is null. With neither set, the ActivityManager step is skipped.
        Context context = BaseContextHolder.baseContext;
        if (context == null) {
            context = LaunchConstants.context;
        }
        if (context != null) {
            // Any exception from the system service is swallowed, which leaves name null so the
            // cmdline fallback runs.
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
                if (processes != null) {
                    int pid = android.os.Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        if (info != null && info.pid == pid) {
                            name = info.processName;
                            break;
                        }
                    }
                }
            } catch (Exception ignore) {
            }
        }
        if (name == null) {
            name = readCmdline();
        }
        return name;
    }

    public static String getCurrentProcessName() {
        return getProcessName();
    }

    private static String readCmdline() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            // Only the first 256 bytes are read, so a longer name is cut off there.
            byte[] buffer = new byte[256];
            int len = in.read(buffer);
            if (len <= 0) {
                return null;
            }
            int end = 0;
            // cmdline holds the arguments separated by NUL bytes, and the name is everything
            // before the first one. For example, "app:remote\0" stops with end at 10 and gives the
            // name "app:remote".
            while (end < len && buffer[end] != 0) {
                end++;
            }
            String name = new String(buffer, 0, end, "UTF-8").trim();
            // A blank name becomes null, so callers see the same result as for a failed read.
            return name.length() == 0 ? null : name;
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignore) {
            }
        }
    }

    public static void closeQuietly(android.database.Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignore) {
            }
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    /**
     * All lines of the stream in the given charset; the stream is left open.
     */
    public static List<String> readLines(InputStream in, String charset) throws IOException {
        List<String> lines = new ArrayList<>();
        if (in == null) {
            return lines;
        }
        // The reader is not closed, because that would also close the stream. An unknown charset
        // throws here as an IOException.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, charset));
        String line;
        while ((line = reader.readLine()) != null) {
            lines.add(line);
        }
        return lines;
    }
}
