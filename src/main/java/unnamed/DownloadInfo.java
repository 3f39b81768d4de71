package unnamed;

/**
 * One row of the download item table as CoreService's dump prints it.
 */
public class DownloadInfo {
    public long id;
    public long lastModified;
    public String packageName;
    public int uid;
    public String uri;
    public String mimeType;
    public String cookies;
    public String referer;
    public String userAgent;
    public String fileName;
    public int status;
    public long currentBytes;
    public long totalBytes;
    public int numFailed;
    public int retryAfter;
    public int control;
}
