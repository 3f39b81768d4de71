/*
 * Starts an APK update download on a background thread and reports the outcome on the main thread.
 * perform checks the URL, records the download as in progress in ApkRecords, InstallRecordStore
 * and UpdateExtraStore, then starts a thread that runs download. download streams into a temporary
 * file while hashing it, checks size and SHA-256, and renames the file into place. onDone writes
 * the final status and, on success, broadcasts, queues a notification and may run the install
 * check. The three fields are fixed at construction and are read from both threads.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalnevik.update.core.notify.toast.ToastNotifier;
import com.jalnevik.update.data.ApkUpdateInfo;

import org.welmero.bean.Events.EventFlow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Downloads an update's APK (downloadUrl) into ApkFiles.getFile. A finished download is recorded,
 * announced with "com.jalnevik.update.action.download.success", notified and offered for
 * install; a failed one shows the fail toast.
 */
public class DownloadAction implements Action<Context> {
    /**
     * Supplies the URL, package name, version code, expected size and expected hash.
     */
    private final ApkUpdateInfo info;
    private final boolean showToast;
    /**
     * Stored in the install record, with null stored as an empty string, and compared with "auto"
     * in onDone.
     */
    private final String source;

    public DownloadAction(ApkUpdateInfo info, boolean showToast, String source) {
        this.info = info;
        this.showToast = showToast;
        this.source = source;
    }

    @Override
    public boolean perform(Context ctx) {
        // The application context is used because the thread and the posted Runnable capture it
        // and can outlive the caller's context.
        final Context context = ctx.getApplicationContext();
        // With no URL the fail toast appears even when showToast is false, nothing is recorded,
        // and the method returns false.
        if (TextUtils.isEmpty(info.downloadUrl)) {
            ToastNotifier.notifyDownloadFailed(context);
            return false;
        }
        if (showToast) {
            ToastNotifier.notifyDownloadStarted(context);
        }
        final long start = System.currentTimeMillis();
        final File file = ApkFiles.getFile(context, info);
        // These records are written before the thread starts, so the downloading status is visible
        // at once; onDone later overwrites it for the same package.
        ApkRecords.save(context, new EventFlow(info.packageName, ApkRecords.STATUS_DOWNLOADING, info.versionCode, file.getAbsolutePath()));
        InstallRecordStore.put(context, info.packageName, source == null ? "" : source, info.versionCode, start);
        UpdateExtraStore.putExtra(context, info.packageName, info.extension);
        // The network work runs off the main thread and its result is posted to the main looper.
        // perform returns true once the thread starts, not when the download succeeds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(file);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onDone(context, file, ok);
                    }
                });
            }
        }, "anna-update-download").start();
        return true;
    }

    private boolean download(File file) {
        // Data lands in a sibling file, for example "x.apk.tmp" next to "x.apk", so the real file
        // appears only after every check passes.
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(info.downloadUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200 counts as failure before anything is written.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    // The digest sees exactly the bytes written, so the hash is computed in the
                    // same pass as the copy.
                    digest.update(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // The size check runs only when apkSize is positive.
            if (info.apkSize > 0 && tmp.length() != info.apkSize) {
                return false;
            }
            // The hash check runs only when a hash is given, and the comparison ignores case
            // against the lowercase hex from hex.
            if (!TextUtils.isEmpty(info.sha256) && !info.sha256.equalsIgnoreCase(hex(digest.digest()))) {
                return false;
            }
            return tmp.renameTo(file);
        } catch (Exception e) {
            return false;
        } finally {
            // Runs on every path, so partial or rejected data is removed. After a successful
            // rename the temporary file no longer exists and this call does nothing.
            tmp.delete();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Masks each byte to 0–255 and prints it as two lowercase digits, so -1 becomes "ff" and 10
     * becomes "0a". A 32-byte SHA-256 digest gives 64 characters.
     */
    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private void onDone(Context context, File file, boolean ok) {
        EventFlow flow = new EventFlow(info.packageName, ok ? ApkRecords.STATUS_DOWNLOADED : ApkRecords.STATUS_FAILED,
                info.versionCode, file.getAbsolutePath());
        ApkRecords.save(context, flow);
        if (!ok) {
            // On failure the install record written in perform is removed again.
            InstallRecordStore.remove(context, info.packageName);
            ToastNotifier.notifyDownloadFailed(context);
            return;
        }
        Intent success = new Intent("com.jalnevik.update.action.download.success");
        success.putExtra("pkg", info.packageName);
        // Limits the broadcast to receivers in this app.
        success.setPackage(context.getPackageName());
        context.sendBroadcast(success);
        UpdateNotifier.getInstance(context).enqueue(UpdateNotifier.buildTask(flow));
        // A source of "auto" skips the immediate install check; any other source, including null,
        // runs it.
        if (!"auto".equals(source)) {
            new ApkInstallCheck(info, false, source).check(context);
        }
    }
}
