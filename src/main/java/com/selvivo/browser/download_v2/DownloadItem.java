package com.selvivo.browser.download_v2;

/**
 * A file in the download folder, as the download list shows it.
 */
public class DownloadItem {

    public enum FileType {
        APK, IMAGE, AUDIO, VIDEO, OTHER
    }

    public String fileName;
    public String filePath;
    public long fileSize;
    public long lastModified;
    public boolean selected;
    public boolean completed;
    public FileType fileType = FileType.OTHER;
}
