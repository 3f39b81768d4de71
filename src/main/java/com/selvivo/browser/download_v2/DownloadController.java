/*
 * Turns a page's download request into a stored, queued download. onDownloadStart guesses a file
 * name and shows a DownloadDialog, which is kept in dialogs until it is dismissed. Confirming the
 * dialog calls startDownload. startDownload inserts a waiting row into the download item table,
 * broadcasts a wakeup inside this package, and tells eventListener. The user agent passes between
 * the two calls through a field, so the latest request's value is the one stored.
 */
package com.selvivo.browser.download_v2;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadDialog;
import unnamed.DownloadManager;
import unnamed.ListParser;
import unnamed.TabEventListener;

/**
 * Downloads a page asks for: every tab's WebView reports them here. A DownloadDialog asks for the
 * name; on OK the download is written to the download item table (state 0, waiting) and the
 * download service is woken through DownloadReceiver.
 */
public class DownloadController implements DownloadListener {
    /**
     * Optional; when set, it is told the file name after each row is inserted and the wakeup is
     * sent.
     */
    public TabEventListener eventListener;
    /**
     * Dialogs now on screen; each one removes itself from this list when it is dismissed.
     */
    public List<DownloadDialog> dialogs = new ArrayList<DownloadDialog>();
    private final Context context;
    /**
     * Set by every onDownloadStart and read later by startDownload, so all open dialogs share the
     * user agent of the most recent request.
     */
    private String userAgent;

    public DownloadController(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        // A request without an address is dropped before any dialog is built.
        if (url == null) {
            return;
        }
        this.userAgent = userAgent;
        // Copied into a final local so the confirm callback can reach the mime type after this
        // method has returned.
        final String mime = mimetype;
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        final DownloadDialog dialog = new DownloadDialog(context, url, fileName, contentLength,
                new DownloadDialog.Listener() {
                    @Override
                    public void onConfirm(DownloadDialog d, String name) {
                        // The address and size come from the dialog, and the name is whatever the
                        // user confirmed, which may differ from the guess.
                        startDownload(d.url, name, mime, d.contentLength);
                    }
                });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialogs.remove(dialog);
            }
        });
        dialogs.add(dialog);
        dialog.show();
    }

    /**
     * The file goes to the download folder plus the given name, for example folder
     * /sdcard/Download and name a.zip give /sdcard/Download/a.zip.
     */
    public void startDownload(String url, String fileName, String mimetype, long contentLength) {
        String folder = ListParser.getDownloadPath(context);
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("file_name", fileName);
        values.put("file_size", contentLength);
        values.put("mimetype", mimetype);
        values.put("useragent", userAgent);
        values.put("path", new File(folder, fileName).getAbsolutePath());
        values.put("state", 0);
        values.put("last_modified", System.currentTimeMillis());
        // If the insert throws, the method returns early: no wakeup is sent and eventListener is
        // not told.
        try {
            context.getContentResolver().insert(DownloadManager.DOWNLOAD_ITEM_URI, values);
        } catch (Exception e) {
            return;
        }
        Intent wakeup = new Intent("com.su.per.speed.browser.download.DOWNLOAD_WAKEUP");
        // Limiting the broadcast to this package means only this app's receiver gets the wakeup.
        wakeup.setPackage(context.getPackageName());
        context.sendBroadcast(wakeup);
        if (eventListener != null) {
            eventListener.onDownloadStarted(fileName);
        }
    }
}
