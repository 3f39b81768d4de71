/*
 * Fetches a link with HttpURLConnection, sends the optional cookie, and streams the body into a
 * temporary file in the download folder before renaming it to its final name. The name comes from
 * the Content-Disposition header or from the URL path. Any exception or non-2xx status gives null,
 * and a partial temporary file is deleted.
 */
package org.solrirel.litebrowser.download;

import android.app.DownloadManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.DownloadFileHelper;
import unnamed.FileTypeChecker;
import unnamed.IoUtils;

/**
 * Downloads a link without a known MIME type by plain HTTP into the download folder: the data goes
 * to "name.midownload" and is renamed to the name the server gives (or the link's last part) when
 * complete.
 */
public class HttpDownloader {
    private final Context context;
    private final DownloadManager.Request request;
    private final String url;
    private final String cookie;
    private final String tag;

    public HttpDownloader(Context context, DownloadManager.Request request, String url, String cookie, String tag) {
        this.context = context;
        this.request = request;
        this.url = url;
        this.cookie = cookie;
        this.tag = tag;
    }

    /** Runs the download on the calling thread; returns the saved file, or null on failure. */
    public File start() {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        File tmp = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (!TextUtils.isEmpty(cookie)) {
                connection.setRequestProperty("Cookie", cookie);
            }
            // The connect gives up after 15 s, and each read after 30 s with no data; both throw
            // into the catch below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Integer division keeps only the status class: 200 or 206 give 2 and continue, while
            // 301 or 404 give 3 or 4 and return null before any file is created.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            String name = fileName(connection);
            File dir = new File(FileTypeChecker.getDownloadDir());
            // The data is written under a ".midownload" suffix so a partial file never carries the
            // final name; for example, "a.pdf" is written as "a.pdf.midownload".
            tmp = new File(dir, name + ".midownload");
            in = connection.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The stream is closed and cleared before the rename, so the file is complete on disk
            // and the finally block does not close it again.
            out.close();
            out = null;
            File target = new File(dir, name);
            // A failed rename returns null and leaves the temporary file in place.
            if (!tmp.renameTo(target)) {
                return null;
            }
            // Completion is recorded by file name only when a context was given.
            if (context != null) {
                DownloadFileHelper.markCompleted(context, name);
            }
            return target;
        } catch (Exception e) {
            // Deletes the partial file on any error after it was named; an error before that
            // leaves tmp null.
            if (tmp != null) {
                tmp.delete();
            }
            return null;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String fileName(HttpURLConnection connection) {
        String disposition = connection.getHeaderField("Content-Disposition");
        if (disposition != null) {
            // Takes what follows "filename=", strips all double quotes, trims, and cuts at the
            // first semicolon: attachment; filename="a b.pdf"; size=9 gives "a b.pdf".
            int i = disposition.indexOf("filename=");
            if (i >= 0) {
                String name = disposition.substring(i + 9).replace("\"", "").trim();
                int semicolon = name.indexOf(';');
                if (semicolon >= 0) {
                    name = name.substring(0, semicolon);
                }
                if (name.length() > 0) {
                    // getName keeps only the last path segment, so "x/y.zip" becomes "y.zip".
                    return new File(name).getName();
                }
            }
        }
        // Falls back to the last segment of the connection's URL path, so /files/y.zip gives
        // y.zip; a path of "/" or "" gives the name "download".
        String path = connection.getURL().getPath();
        String name = path == null ? "" : new File(path).getName();
        return name.length() == 0 ? "download" : name;
    }
}
