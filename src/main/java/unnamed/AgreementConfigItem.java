package unnamed;

/**
 * One agreement type: the preference keys of its page url, version and agreed flag, its cache
 * file names, and its type key.
 */
final class AgreementConfigItem {
    final String urlKey;
    final String fileNameFormat;
    final String defaultFileName;
    final String versionKey;
    final String agreedKey;
    final String key;

    AgreementConfigItem(String urlKey, String fileNameFormat, String defaultFileName,
            String versionKey, String agreedKey, String key) {
        this.urlKey = urlKey;
        this.fileNameFormat = fileNameFormat;
        this.defaultFileName = defaultFileName;
        this.versionKey = versionKey;
        this.agreedKey = agreedKey;
        this.key = key;
    }
}
