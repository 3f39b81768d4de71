/*
 * Sends browser downloads to the system DownloadManager, or to an HttpDownloader when the task has
 * no MIME type, and tracks their progress and completion. startDownload registers the task, builds
 * the request and registers a completion receiver. onBind watches the downloads provider, and its
 * changes start a scheduler that polls the latest download id and posts progress through handler
 * to the static ProgressListener. On completion the receiver drops the task, scans a finished APK
 * path and shows the verdict through handler. Shared state sits in static fields and in an
 * id-to-path map filled on an executor thread.
 */
package org.solrirel.litebrowser.download;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.su.per.speed.browser.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.solrirel.litebrowser.main.MainUtil;
import com.selvivo.browser.app.SuperBrowserApplication;

import unnamed.FileTypeChecker;
import unnamed.NetworkUtil;
import unnamed.ScanListener;
import unnamed.ScanResult;
import unnamed.TaskExecutor;
import unnamed.ToastHelper;
import unnamed.VirusScanner;

public class DownloadService extends Service {

    /**
     * Message codes for handler: 1 carries bytes and total in arg1 and arg2 with the status in
     * obj, and 2 to 4 select the APK scan notices.
     */
    private final int msgProgress = 1;

    private final int msgSecure = 2;
    private final int msgDangerous = 3;
    private final int msgRisk = 4;
    /**
     * Polling period, in seconds, for the progress scheduler.
     */
    private int progressIntervalSeconds = 2;
    private static DownloadService instance;
    private DownloadBinder binder;
    private DownloadManager downloadManager;
    private DownloadObserver downloadObserver;
    private CompleteReceiver completeReceiver;
    private boolean receiverRegistered = false;
    /**
     * Static and set through the static setter without an instance; it receives fractions from 0
     * to 1 during a download and 2.0 on completion.
     */
    private static ProgressListener progressListener;
    /**
     * Id of the most recently enqueued DownloadManager download; reportProgress always polls this
     * one, so with several downloads only the latest is reported.
     */
    private static long downloadId;
    private Context appContext;
    private String downloadPath = null;
    private ScheduledExecutorService progressScheduler;
    /**
     * Maps each id enqueued here to its destination path. It is written on the TaskExecutor thread
     * and read and removed in the completion receiver.
     */
    private final Map<Long, String> downloadPaths = new ConcurrentHashMap<>();

    /**
     * Returns the static instance, building one with new when none is set. The constructor fills
     * appContext from the application for that case.
     */
    public static DownloadService getInstance() {
        Log.d("DownloadService", "getInstance: mInstance = " + instance);
        if (instance == null) {
            instance = new DownloadService();
        }
        return instance;

    }

    /**
     * getService returns the static instance, not the enclosing object. onCreate makes them the
     * same service, and after onDestroy clears instance it returns null.
     */
    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return instance;
        }
    }

    public DownloadService() {
        Log.d("DownloadService", "DownloadService: 001");
        appContext = SuperBrowserApplication.appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("DownloadService", "onCreate: ");
        // Replaces any object built by getInstance, so later getInstance calls return the
        // system-created service.
        instance = this;
        binder = new DownloadBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("DownloadService", "onBind: mContext = " + appContext);
        // Each bind calls startObserving, which builds and registers a new observer.
        startObserving();
        return binder;
    }

    /**
     * A null task is ignored. The task is added to DownloadTaskManager before doDownload, so the
     * completion receiver can later find it by id. The receiver is registered at most once while
     * receiverRegistered is true.
     */
    public void startDownload(DownloadTask mTask) {
        if (mTask != null) {
            Log.d("DownloadService", "startDownload: ");
            DownloadTaskManager.getInstance().addTask(mTask);
            doDownload(mTask);
            registerCompleteReceiver();
        }
    }

    private void doDownload(final DownloadTask task) {
        final String url = task.getUrl();
        Log.d("DownloadService", "doDownload: url = " + url);
        // Proceeds only for a non-empty URL starting with "http", which also admits "https";
        // anything else shows the cannot_download toast.
        if (!(TextUtils.isEmpty(url) || !url.startsWith("http"))) {
            // DownloadManager is fetched lazily, falling back to the application context when the
            // field is still null.
            if (downloadManager == null) {
                if (appContext == null)
                    appContext = SuperBrowserApplication.appContext;
                downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
            }
            final Uri uri = Uri.parse(url);
            final DownloadManager.Request request;
            // The Request constructor throws IllegalArgumentException for a URI it rejects, and
            // that case ends with the same toast.
            try {
                request = new DownloadManager.Request(uri);
            } catch (IllegalArgumentException e) {
                ToastHelper.show(appContext, appContext.getText(R.string.cannot_download), Toast.LENGTH_SHORT);
                return;
            }
            if (NetworkUtil.isAvailable() == false) {
                ToastHelper.show(appContext, appContext.getText(R.string.cannot_download), Toast.LENGTH_SHORT);
                return;
            }

            String mimeType = task.getMimeType();
            String fileName = task.getFileName();
            final String tag = task.getTag();
            // When a MIME type is known and FileTypeChecker finds no extension in the file name,
            // the MimeTypeMap extension is appended. For example, "report" with application/pdf
            // becomes "report.pdf".
            if (mimeType != null) {
                request.setMimeType(mimeType);
                String extensionName = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                String fileNameType = FileTypeChecker.getExtension(fileName);
                if (fileNameType == null)
                    fileName += ("." + extensionName);
            }
            try {
                // Any exception from getDownloadDir or setDestinationInExternalPublicDir aborts
                // the download with the cannot_download toast.
                FileTypeChecker.getDownloadDir();
                request.setDestinationInExternalPublicDir("/litebrowser/download", fileName);
                // downloadPath holds only the latest download's path; the completion receiver
                // scans the path recorded for the completed id.
                downloadPath = FileTypeChecker.getDownloadDir()
                        + "/" + fileName;
            } catch (Exception e) {
                ToastHelper.show(appContext, appContext.getText(R.string.cannot_download), Toast.LENGTH_SHORT);
                return;
            }
            // Copied into a final local, so the runnable records this request's path even if a
            // later call changes downloadPath first.
            final String taskPath = downloadPath;
            request.allowScanningByMediaScanner();
            request.setDescription(uri.getHost());
            // Forwards the WebView cookies for this URL on the download request.
            final String cookie = CookieManager.getInstance().getCookie(url);
            request.addRequestHeader("cookie", cookie);
            request.setNotificationVisibility(DownloadManager.Request.
                    VISIBILITY_VISIBLE);
            request.setVisibleInDownloadsUi(true);
            Log.d("DownloadService", "doDownload: mimeType = " + mimeType);
            // With no MIME type, HttpDownloader takes the same request, URL, cookie and tag on the
            // TaskExecutor; no downloadPaths entry is made for it here.
            if (mimeType == null) {
                if (TextUtils.isEmpty(url))
                    return;
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        HttpDownloader httpDownloader =
                                new HttpDownloader(appContext, request
                                        , url, cookie, tag);
                        httpDownloader.start();
                    }
                });
            } else {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // enqueue runs on the TaskExecutor. The returned id goes into
                        // downloadPaths, the static downloadId used for polling, and the task,
                        // where the completion receiver matches it.
                        long id = downloadManager.enqueue(request);
                        downloadPaths.put(id, taskPath);
                        downloadId = id;
                        Log.d("DownloadService", "run: id = " + id);
                        task.setDownloadId(id);
                    }
                });
            }

        } else {
            ToastHelper.show(appContext, appContext.getText(R.string.cannot_download), Toast.LENGTH_SHORT);
        }
    }


    /**
     * Registers one CompleteReceiver for ACTION_DOWNLOAD_COMPLETE on the application context;
     * repeat calls do nothing until unregisterCompleteReceiver clears the flag.
     */
    private void registerCompleteReceiver() {
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            completeReceiver = new CompleteReceiver();
            appContext.registerReceiver(completeReceiver, intentFilter);
            receiverRegistered = true;
        }

    }

    private void unregisterCompleteReceiver() {
        if (receiverRegistered && completeReceiver != null) {
            appContext.unregisterReceiver(completeReceiver);
            completeReceiver = null;
            receiverRegistered = false;
        }
    }

    public interface ProgressListener {
        void onProgress(float progress);
    }

    public static void setProgressListener(ProgressListener listener) {
        Log.d("DownloadService", "setOnProgressListener: ");
        progressListener = listener;
    }

    /**
     * Runs on the scheduler thread and posts the query result to handler, so the listener is
     * called on handler's looper thread.
     */
    private void reportProgress() {

        int[] progressAndStatus = queryDownloadStatus(downloadId);
        int bytesDownloaded = progressAndStatus[0];
        int totalBytes = progressAndStatus[1];
        int downloadStatus = progressAndStatus[2];
        handler.sendMessage(handler.obtainMessage(msgProgress, bytesDownloaded, totalBytes, downloadStatus));
    }

    /**
     * Returns {-1, -1, 0} when the query finds no row for the id; the handler's check then drops
     * that report.
     */
    private int[] queryDownloadStatus(long downloadId) {
        //0 bytesDownloaded, 1 totalBytes, 2 downloadStatus
        final int[] bytesAndStatus = new int[]{-1, -1, 0};
        Log.d("DownloadService", "getBytesAndStatus: mDownloadId = " + downloadId);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            if (downloadManager == null)
                downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                //The bytes from current download.
                bytesAndStatus[0] = cursor.getInt(cursor.
                        getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                //The total size of this download. If total is unknown, this is -1 .
                bytesAndStatus[1] = cursor.getInt(cursor.
                        getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = cursor.getInt(
                        cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bytesAndStatus;
    }

    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgProgress:
                    // progress report
                    Log.d("DownloadService", "handleMessage:" +
                            " MSG_DownLoad_Processing 001 onProgressListener = " + progressListener);
                    Log.d("DownloadService", "handleMessage:" +
                            " MSG_DownLoad_Processing 002 msg.arg1 = " + msg.arg1 + ",msg.arg2 = " + msg.arg2);
                    if (progressListener != null) {
                        Log.d("DownloadService", "handleMessage: MSG_DownLoad_Processing 003");
                        // Progress is reported only when bytes are known (0 or more) and the total
                        // is positive. For example, arg1 5,000,000 and arg2 20,000,000 give 0.25.
                        // A total of -1, for an unknown size or a missing row, is skipped, which
                        // also avoids dividing by zero.
                        if (msg.arg1 >= 0 && msg.arg2 > 0) {
                            progressListener.onProgress((float) msg.arg1 / msg.arg2);
                        }
                    }
                    break;
                case msgSecure:

                    ToastHelper.show(appContext, appContext.getText(R.string.apk_checked_SecureAPK), Toast.LENGTH_SHORT);
                    break;
                case msgDangerous:

                    MainUtil.showWarning(appContext.getString(R.string.apk_checked_DangerousAPK));
                    break;
                case msgRisk:
                    MainUtil.showWarning(appContext.getString(R.string.apk_checked_RiskAPK));
                    break;
                default:
                    Log.d("DownloadService", "danger level err!! level = " + msg.what);
                    break;
            }
        }
    };

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            reportProgress();
        }
    };

    /**
     * Built with handler, so onChange is delivered on handler's thread. Its constructor assigns a
     * new single-thread scheduler to progressScheduler.
     */
    private class DownloadObserver extends ContentObserver {

        public DownloadObserver() {
            super(handler);
            Log.d("DownloadService", "DownloadChangeObserver: ");
            progressScheduler = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.d("DownloadService", "onChange: ");
            // A shut-down scheduler rejects new tasks, so it is replaced before scheduling.
            if (progressScheduler.isShutdown()) {
                progressScheduler = Executors.newSingleThreadScheduledExecutor();
            }
            // Polls immediately, then every progressIntervalSeconds seconds, until
            // stopProgressUpdates shuts the scheduler down.
            progressScheduler.scheduleAtFixedRate(progressRunnable,
                    0, progressIntervalSeconds, TimeUnit.SECONDS);
        }
    }

    public void startObserving() {
        downloadObserver = new DownloadObserver();
        registerDownloadObserver();
    }

    private void registerDownloadObserver() {
        if (downloadObserver != null) {
            Log.d("DownloadService", "registerContentObserver: ");
            // With notifyForDescendants set to true, a change to any row under this URI triggers
            // onChange.
            getContentResolver().registerContentObserver(
                    Uri.parse("content://downloads/my_downloads"),
                    true, downloadObserver);
        }
    }

    private void unregisterDownloadObserver() {
        if (downloadObserver != null) {
            Log.d("DownloadService", "unregisterContentObserver: ");
            getContentResolver().unregisterContentObserver(downloadObserver);
        }
    }

    private class CompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // This read defaults to -1 and the one below defaults to 0, so the two are equal only
            // when the broadcast carries an id; that equality gates the stop-polling step below.
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            switch (intent.getAction()) {
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                    if (intent != null) {
                        long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                        List<DownloadTask> mDownloads = DownloadTaskManager.getInstance().getTasks();
                        DownloadTask completedTask = null;
                        // Checks every task and keeps the last one whose stored id matches.
                        for (DownloadTask running : mDownloads) {
                            if (running.getDownloadId() == reference) {
                                completedTask = running;
                            }
                        }
                        // Removed before the task check, so the map entry is dropped even when no
                        // task matches.
                        String completedPath = downloadPaths.remove(reference);
                        if (completedTask != null) {
                            DownloadTaskManager.getInstance().removeTask(completedTask);
                            DownloadTaskManager.getInstance().finishTask(completedTask);
                            // mDownloads is the list fetched before removeTask; the receiver is
                            // unregistered only if that list is empty at this point.
                            if (mDownloads.isEmpty()) {
                                unregisterCompleteReceiver();
                            }
                        }
                        // Paths containing ".apk" or ".APK" anywhere, not only at the end, go to
                        // VirusScanner.
                        if (completedPath != null && (completedPath.contains(".apk")
                                || completedPath.contains(".APK"))) {
                            ScanListener scanListener = new ScanListener() {

                                @Override
                                public void onError(final Throwable e) {
                                    Log.d("DownloadService", "onError: ");
                                    e.printStackTrace();
                                }

                                @Override
                                public void onResult(ScanResult result) {
                                    // Scan level 0 maps to msgSecure, 1 to msgDangerous and 2 to
                                    // msgRisk; any other level is posted with the level itself as
                                    // what.
                                    Message msg = Message.obtain();
                                    int status = result.getLevel();
                                    if (status == 0) {
                                        msg.what = msgSecure;
                                    } else if (1 == status) {
                                        msg.what = msgDangerous;
                                    } else if (2 == status) {
                                        msg.what = msgRisk;
                                    } else {
                                        msg.what = status;
                                    }
                                    // Posting to handler moves the toast or warning onto handler's
                                    // thread, whatever thread VirusScanner calls back on.
                                    handler.sendMessage(msg);
                                }
                            };
                            VirusScanner.scan(completedPath, scanListener);
                        }
                        // When the broadcast carries an id and downloadManager is set, polling
                        // stops and the listener gets 2.0 directly on the receiver's thread, a
                        // value above any progress fraction.
                        if (reference == completeDownloadId
                                && completeDownloadId != -1
                                && downloadManager != null) {
                            stopProgressUpdates();
                            if (progressListener != null)
                                progressListener.onProgress(2.0f);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void stopProgressUpdates() {
        // After shutdown the scheduler cancels its periodic tasks and rejects new ones until the
        // next onChange replaces it.
        if (progressScheduler != null && !progressScheduler.isShutdown()) {
            progressScheduler.shutdown();
        }
        if (handler != null) {
            // Passing null drops every queued message and callback, including pending scan
            // verdicts, not only progress reports.
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Stops polling, then unregisters the receiver and the observer. Clearing instance makes the
     * next getInstance build a new object.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        stopProgressUpdates();
        unregisterCompleteReceiver();
        unregisterDownloadObserver();
        instance = null;
    }
}
