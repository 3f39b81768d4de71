/*
 * Holds a fixed table of agreement configurations, each made of six strings: a URL preference key,
 * a file-name pattern with a %s placeholder, a fallback file name, a version preference key, an
 * agreed preference key and a type code. The static block fills the list in order and then indexes
 * every item by its key field. Each getter looks up one item by that key and returns one of its
 * strings, or "" when the key is not indexed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AgreementConfig {
    /**
     * The list keeps insertion order; the map, sized 8 for six entries, serves every lookup.
     */
    private static List<AgreementConfigItem> CONFIGS = new ArrayList<AgreementConfigItem>();
    private static Map<String, AgreementConfigItem> CONFIGS_BY_KEY =
            new HashMap<String, AgreementConfigItem>(8);

    static {
        // Each call passes six strings; the pattern's %s is filled by callers such as
        // AgreementStorageImpl with a locale suffix.
        CONFIGS.add(
                new AgreementConfigItem(
                        "p_k_term_url",
                        "fantasy_privacy_%s.json",
                        "fantasy_privacy.json",
                        "p_k_term_ver",
                        "p_k_fan_ag",
                        "1"));
        CONFIGS.add(
                new AgreementConfigItem(
                        "p_k_acc_p_url",
                        "account_content_%s.json",
                        "account_content.json",
                        "p_k_acc_ver",
                        "p_k_account_ag",
                        "2"));
        CONFIGS.add(
                new AgreementConfigItem(
                        "p_k_gad_url",
                        "gad_content_%s.json",
                        "gad_content.json",
                        "p_k_gad_ver",
                        "p_k_gad_ag",
                        "3"));
        CONFIGS.add(
                new AgreementConfigItem(
                        "p_k_more_op_url",
                        "ad_op_%s.json",
                        "ad_op.json",
                        "p_k_moreop_ver",
                        "p_k_more_op_ag",
                        "4"));
        CONFIGS.add(
                new AgreementConfigItem(
                        "p_k_ag_mor_op",
                        "guide_op_%s.json",
                        "guide_op.json",
                        "p_k_ag_more_ver",
                        "p_k_ag_more_op_ag",
                        "5"));
        CONFIGS.add(
                new AgreementConfigItem(
                        "p_k_pr_old_url",
                        "fantasy_privacy_old_%s.json",
                        "fantasy_privacy_old.json",
                        "p_k_pr_old_ver",
                        "p_k_pr_old_ag",
                        "10"));

        // The index is built only after all items are added; an item whose key repeats an earlier
        // one would replace it in the map.
        for (AgreementConfigItem item : CONFIGS) {
            CONFIGS_BY_KEY.put(item.key, item);
        }
    }

    /**
     * Returns "" for an unknown key, so callers check with TextUtils.isEmpty.
     */
    public static String getFileNameFormat(String key) {
        String result = "";
        AgreementConfigItem config = CONFIGS_BY_KEY.get(key);
        if (config != null) {
            result = config.fileNameFormat;
        }
        return result;
    }

    public static String getDefaultFileName(String key) {
        String result = "";
        AgreementConfigItem config = CONFIGS_BY_KEY.get(key);
        if (config != null) {
            result = config.defaultFileName;
        }
        return result;
    }

    /**
     * Like the other getters, this one falls back to "" when the key has no entry.
     */
    public static String getUrlKey(String key) {
        String result = "";
        AgreementConfigItem config = CONFIGS_BY_KEY.get(key);
        if (config != null) {
            result = config.urlKey;
        }
        return result;
    }

    public static String getVersionKey(String key) {
        String result = "";
        AgreementConfigItem config = CONFIGS_BY_KEY.get(key);
        if (config != null) {
            result = config.versionKey;
        }
        return result;
    }

    public static String getAgreedKey(String key) {
        String result = "";
        AgreementConfigItem config = CONFIGS_BY_KEY.get(key);
        if (config != null) {
            result = config.agreedKey;
        }
        return result;
    }

}
