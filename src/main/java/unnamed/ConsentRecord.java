package unnamed;

/**
 * One stored consent row: a data item (dataId) of a module or feature (fileId) with its status.
 * Fields left at -1 are not written by AgreementProvider.toContentValues.
 */
public final class ConsentRecord {
    public String fileId;
    public String dataId;
    public int status = -1;
    public long updateTime = -1;
    public long uploadTime = -1;
    public int hasUp = -1;

    public ConsentRecord(String fileId, String dataId) {
        this.fileId = fileId;
        this.dataId = dataId;
    }

    public ConsentRecord(String fileId, String dataId, int status) {
        this(fileId, dataId);
        this.status = status;
    }

    public ConsentRecord(String fileId, String dataId, int status, long updateTime, long uploadTime, int hasUp) {
        this(fileId, dataId, status);
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
        this.hasUp = hasUp;
    }

    /**
     * Two records are the same item when file id and data id match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConsentRecord)) {
            return false;
        }
        ConsentRecord other = (ConsentRecord) o;
        return equal(fileId, other.fileId) && equal(dataId, other.dataId);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        int h = fileId == null ? 0 : fileId.hashCode();
        return 31 * h + (dataId == null ? 0 : dataId.hashCode());
    }

    @Override
    public String toString() {
        return "ConsentRecord{" + fileId + "/" + dataId + ", status=" + status + ", hasUp=" + hasUp + "}";
    }
}
