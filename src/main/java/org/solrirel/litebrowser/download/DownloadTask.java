package org.solrirel.litebrowser.download;

/**
 * A download asked of DownloadService: the link, its MIME type, the file name and a tag, and the
 * system DownloadManager id once enqueued.
 */
public class DownloadTask {
    private final String url;
    private final String mimeType;
    private final String fileName;
    private final String tag;
    private long downloadId = -1;

    public DownloadTask(String url, String mimeType, String fileName, String tag) {
        this.url = url;
        this.mimeType = mimeType;
        this.fileName = fileName;
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTag() {
        return tag;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }
}
