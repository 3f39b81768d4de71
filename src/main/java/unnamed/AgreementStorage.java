/*
 * The contract for persisting consent state: consent records keyed by file and data id, agreement
 * flags and versions, country, region, cached agreement page texts, and free keyed values. Callers
 * go through this interface only, so a new backing store must implement every method.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Storage of the consent state: per-item consent records, agreement flags and versions, country,
 * region, cached agreement texts and keyed values. AgreementStorageImpl is the implementation.
 */
public interface AgreementStorage {
    int getStatus(String fantasy, String code);

    void saveStatus(String fantasy, String code, int status);

    void setFlag(String fantasy, boolean flag);

    boolean isAgreed();

    void setAgreed(boolean flag);

    void clearRecords();

    void insertRecords(List<ConsentRecord> contents);

    List<ConsentRecord> queryRecords(List<Pair<String, String>> condition);

    void updateRecords(List<ConsentRecord> contents);

    /**
     * Returns the records that still need uploading, the kind of list that AgreementUploadRequest
     * sends.
     */
    List<ConsentRecord> getPendingRecords();

    List<ConsentRecord> getAllRecords();

    String getCountryCode();

    void setCountryCode(String code);

    void setVersionFlag();

    int getVersion(Context context);

    String getWebCache(String fantasyType);

    void putWebCache(String fantasyType, String resultText);

    String getRegion();

    void setRegion(String region);

    void putStringValue(String key, String value);

    String getStringValue(String key);

    int getDynamicState();

    void setDynamicState(int state);

    int getFlagValue(String key);

    void setFlagValue(String key, int value);
}
