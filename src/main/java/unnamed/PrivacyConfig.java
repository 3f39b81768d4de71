package unnamed;

import com.selvivo.browser.app.SuperBrowserApplication;

/**
 * The privacy lock's settings: privacyPassword is the stored lock pattern, empty while no
 * password is set.
 */
public final class PrivacyConfig {
    private static PrivacyConfig instance;
    public String privacyPassword = "";

    public static synchronized PrivacyConfig getInstance() {
        if (instance == null) {
            instance = new PrivacyConfig();
        }
        if (SuperBrowserApplication.appContext != null) {
            instance.privacyPassword = PasswordManager.getInstance(SuperBrowserApplication.appContext).getPattern();
        }
        return instance;
    }
}
