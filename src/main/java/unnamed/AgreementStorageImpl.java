/*
 * Implements AgreementStorage on three backends: consent records in a content provider through
 * AgreementProvider, flags and settings in ProviderPrefs, and cached web text in files under the
 * app's files directory. Record timestamps are epoch seconds, and every locally written record is
 * marked not uploaded. Per-type preference keys and file names come from AgreementConfig. A single
 * lock serializes reads and writes of the web cache.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public final class AgreementStorageImpl implements AgreementStorage {
    /**
     * A zero-length array serves only as the monitor shared by getWebCache and putWebCache.
     */
    private static final byte[] LOCK = new byte[0];

    private AgreementProvider provider = new AgreementProvider();

    AgreementStorageImpl() {
    }

    @Override
    public int getStatus(String fantasy, String code) {
        ConsentRecord consentRecord =
                AgreementProvider.queryRecord(fantasy, code);
        // A missing row reads as status 0.
        return consentRecord != null ? consentRecord.status : 0;
    }

    @Override
    public void saveStatus(String fantasy, String code, int status) {
        ConsentRecord consentRecord =
                new ConsentRecord(fantasy, code, status);
        // Stamping the time and setting hasUp to 0 makes the changed status pending upload.
        consentRecord.updateTime = System.currentTimeMillis() / 1000;
        consentRecord.hasUp = 0;
        ContentValues cv = AgreementProvider.toContentValues(consentRecord);
        if (cv != null) {
            Context context = BundleSender.getContext();
            Uri uri = Uri.parse(ProviderPrefs.getUriString(context, "insert"));
            context.getContentResolver().insert(uri, cv);
        }
    }

    @Override
    public void setFlag(String fantasy, boolean flag) {
        Context context = BundleSender.getContext();
        // An unknown type gives an empty key, and then nothing is written.
        String key = AgreementConfig.getAgreedKey(fantasy);
        if (!TextUtils.isEmpty(key)) {
            ProviderPrefs.putBoolean(context, key, flag);
        }
    }

    @Override
    public boolean isAgreed() {
        Context context = BundleSender.getContext();
        return ProviderPrefs.getBoolean(context, "p_k_fan_ag");
    }


    @Override
    public void setAgreed(boolean flag) {
        // Writes through setFlag for type "1", so the preference name comes from AgreementConfig.
        setFlag("1", flag);
    }

    @Override
    public void clearRecords() {
        Context context = BundleSender.getContext();
        Uri uri = Uri.parse(ProviderPrefs.getUriString(context, "delete"));
        // A null selection deletes every row at the delete URI.
        context.getContentResolver().delete(uri, null, null);
    }

    @Override
    public void insertRecords(List<ConsentRecord> contents) {
        // Mutates the caller's records: each one is stamped with the current time and marked not
        // uploaded before insertion.
        for (ConsentRecord content : contents) {
            content.updateTime = System.currentTimeMillis() / 1000;
            content.hasUp = 0;
        }

        ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
        for (int i = 0; i < contents.size(); i++) {
            // Records with an empty id are dropped without notice.
            ContentValues cv = AgreementProvider.toContentValues(contents.get(i));
            if (cv != null) {
                cvs.add(cv);
            }
        }

        Context context = BundleSender.getContext();
        Uri uri = Uri.parse(ProviderPrefs.getUriString(context, "insert"));
        ContentValues[] array = new ContentValues[cvs.size()];
        context.getContentResolver().bulkInsert(uri, cvs.toArray(array));
    }

    @Override
    public List<ConsentRecord> queryRecords(List<Pair<String, String>> condition) {
        return AgreementProvider.queryRecordsByIds(condition);
    }

    @Override
    public void updateRecords(List<ConsentRecord> contents) {
        AgreementProvider.applyUpdates(contents);
    }

    @Override
    public List<ConsentRecord> getPendingRecords() {
        return AgreementProvider.queryNotUploaded();
    }

    @Override
    public List<ConsentRecord> getAllRecords() {
        return AgreementProvider.queryAll();
    }

    @Override
    public String getCountryCode() {
        Context context = BundleSender.getContext();
        // Falls back in order from the stored preference to the SIM country and then the locale
        // country.
        String code = ProviderPrefs.getString(context, "p_k_c_co", "");
        if (TextUtils.isEmpty(code)) {
            code = LocaleUtils.getSimCountry(context);
            if (TextUtils.isEmpty(code)) {
                code = LocaleUtils.getLocaleCountry(context);
            }
        }
        return code;
    }

    @Override
    public void setCountryCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            // Only stored codes are lowercased; fallback values are returned as LocaleUtils gives
            // them.
            code = code.toLowerCase();
            Context context = BundleSender.getContext();
            ProviderPrefs.putString(context,
                    "p_k_c_co", code);
        }
    }

    @Override
    public void setVersionFlag() {
        Context context = BundleSender.getContext();
        // The flag is only ever set to 1; getVersion reads 0 until it is set.
        ProviderPrefs.putInt(context, "p_k_fan_ver", 1);
    }

    @Override
    public int getVersion(Context context) {
        return ProviderPrefs.getInt(context, "p_k_fan_ver", 0);
    }

    @Override
    public String getWebCache(String fantasyType) {
        String result = null;
        // When offline, the localized file is skipped and only the default file is tried. With
        // suffix S, the pattern "fantasy_privacy_%s.json" gives "fantasy_privacy_S.json".
        synchronized (LOCK) {
            if (NetworkUtils.isNetworkAvailable(BundleSender.getContext())) {
                String cacheFileNameFormat = AgreementConfig.getFileNameFormat(fantasyType);
                if (TextUtils.isEmpty(cacheFileNameFormat)) {
                    Log.w("Fantasy.FantasyStorageImpl",
                            "getWebCache " + fantasyType + " is wrong.");
                    return result;
                }

                String fileName = String.format(cacheFileNameFormat,
                        AppUtils.getLocaleSuffix(BundleSender.getContext()));
                result = FileUtils.readFileText(BundleSender.getContext(), fileName);
            }

            // An empty or unreadable localized file also falls back to the type's default file
            // name.
            if (TextUtils.isEmpty(result)) {
                String defaultFileName = AgreementConfig.getDefaultFileName(fantasyType);
                if (!TextUtils.isEmpty(defaultFileName)) {
                    result = FileUtils.readFileText(BundleSender.getContext(), defaultFileName);
                }
            }
        }
        return result;
    }

    @Override
    public void putWebCache(String fantasyType, String resultText) {
        if (TextUtils.isEmpty(fantasyType)) {
            return;
        }

        if (TextUtils.isEmpty(resultText)) {
            return;
        }

        synchronized (LOCK) {
            String fileNameFormat = AgreementConfig.getFileNameFormat(fantasyType);
            String fileName = String.format(fileNameFormat,
                    AppUtils.getLocaleSuffix(BundleSender.getContext()));
            try {
                if (!TextUtils.isEmpty(resultText)) {
                    File file = new File(BundleSender.getContext().getFilesDir(), fileName);
                    try {
                        JSONObject json = new JSONObject();
                        // The text is stored wrapped as {"result": text}, not as raw text.
                        json.put("result", resultText);
                        FileIoUtils.writeFile(file, json.toString(), "utf-8");

                        // A companion ".ts" file records the write time in epoch seconds.
                        File tsFile = new File(BundleSender.getContext().getFilesDir(),
                                fileName + ".ts");
                        FileIoUtils.writeFile(tsFile,
                                String.valueOf((System.currentTimeMillis() / 1000)), "utf-8");
                    } catch (JSONException e) {
                    }
                }
            } catch (IOException e) {
            }
        }
    }

    @Override
    public String getRegion() {
        Context context = BundleSender.getContext();
        return ProviderPrefs.getString(context, "p_k_fan_region", "");
    }

    @Override
    public void setRegion(String region) {
        ProviderPrefs.putString(BundleSender.getContext(), "p_k_fan_region", region);
    }

    @Override
    public void putStringValue(String key, String value) {
        String urlKey = AgreementConfig.getUrlKey(key);
        if (TextUtils.isEmpty(urlKey)) {
        }
        ProviderPrefs.putString(BundleSender.getContext(), urlKey, value);
    }

    @Override
    public String getStringValue(String key) {
        Context context = BundleSender.getContext();
        String urlKey = AgreementConfig.getUrlKey(key);
        if (TextUtils.isEmpty(urlKey)) {
        }
        return ProviderPrefs.getString(context, urlKey, "");
    }

    @Override
    public int getDynamicState() {
        Context context = BundleSender.getContext();
        // Mode 4 is Context.MODE_MULTI_PROCESS. The value is read as a string, and text that is
        // not a number yields -1.
        SharedPreferences sp = context.getSharedPreferences("pref_fantasy", 4);
        int state;
        int value = -1;
        try {
            state = Integer.parseInt(sp.getString("p_k_dy_st", "-1"));
        } catch (NumberFormatException e) {
            state = value;
        }
        return state;
    }

    @Override
    public void setDynamicState(int state) {
        Context context = BundleSender.getContext();
        ProviderPrefs.putInt(context, "p_k_dy_st", state);
    }

    @Override
    public int getFlagValue(String key) {
        // Returns 1 when the type has no version key or the preference is absent.
        int result = 1;
        String key2 = AgreementConfig.getVersionKey(key);
        if (!TextUtils.isEmpty(key2)) {
            Context context = BundleSender.getContext();
            result = ProviderPrefs.getInt(context, key2, result);
        }
        return result;
    }

    @Override
    public void setFlagValue(String key, int value) {
        // An unknown type has no version key, so nothing is stored.
        String key2 = AgreementConfig.getVersionKey(key);
        if (!TextUtils.isEmpty(key2)) {
            Context context = BundleSender.getContext();
            ProviderPrefs.putInt(context, key2, value);
        }
    }
}
