package org.welmero.bean;

/**
 * Records of the update library's downloads.
 */
public class Events {

    /** The state of a package's update download: -1 none, 1 downloading, 2 downloaded, 3 failed. */
    public static class EventFlow {
        public final String packageName;
        public final int status;
        public final int versionCode;
        public final String filePath;

        public EventFlow(String packageName, int status, int versionCode, String filePath) {
            this.packageName = packageName;
            this.status = status;
            this.versionCode = versionCode;
            this.filePath = filePath;
        }
    }
}
