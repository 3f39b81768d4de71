package unnamed;

import java.util.List;

/**
 * Per-item consent status over the agreement storage: status 1 is granted, anything else is not.
 */
public final class ConsentStore {
    private final AgreementStorage storage;

    public ConsentStore(AgreementStorage storage) {
        this.storage = storage;
    }

    public int getStatus(String module, String data) {
        return storage.getStatus(module, data);
    }

    /**
     * Each record replaces the stored status of its item and is marked pending for upload.
     */
    public void save(List<ConsentRecord> records) {
        if (records == null || records.isEmpty()) {
            return;
        }
        storage.insertRecords(records);
    }
}
