package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The password-lock state and the old version's general settings: first launch and guide flags,
 * the lock pattern and the security answer (both stored hashed, see PasswordHasher), whether the
 * lock must be drawn again, and the ad-block switch, update time and marked-ad records.
 */
public class PasswordManager {
    private static final String PREFS = "privacy_password";
    private static final Uri MARKED_AD_URI =
            Uri.parse("content://com.su.per.speed.browser.provider.download2/marked_ad_info");

    private static PasswordManager instance;

    /**
     * The lock is asked again until the right pattern is drawn; a new process starts locked, and
     * setSessionExpired(true) locks again (the app was left).
     */
    private static volatile boolean unlockRequired = true;

    private final Context context;
    private final SharedPreferences prefs;

    private PasswordManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PasswordManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new PasswordManager(app != null ? app : context);
        }
        return instance;
    }

    // ---- first launch and guide ----

    public boolean isFirstLaunch() {
        return prefs.getBoolean("first_launch", true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        prefs.edit().putBoolean("first_launch", firstLaunch).apply();
    }

    public boolean isGuideEntered() {
        return prefs.getBoolean("guide_entered", false);
    }

    public void setGuideEntered(boolean entered) {
        prefs.edit().putBoolean("guide_entered", entered).apply();
    }

    public boolean isShowGuide() {
        return prefs.getBoolean("show_guide", true);
    }

    public void setShowGuide(boolean show) {
        prefs.edit().putBoolean("show_guide", show).apply();
    }

    // ---- pattern and question ----

    /** The stored (hashed) pattern, "" when none. */
    public String getPattern() {
        return prefs.getString("pattern", "");
    }

    /** Stores the hash of the pattern drawn. */
    public void savePattern(String pattern) {
        prefs.edit().putString("pattern", PasswordHasher.hash(pattern)).commit();
    }

    public boolean isPasswordSet() {
        return !TextUtils.isEmpty(getPattern());
    }

    /** A pattern must be set before it can be checked. */
    public boolean needsPatternSetup() {
        return !isPasswordSet();
    }

    /** Removes the pattern and its security answer. */
    public void clearPassword() {
        prefs.edit().remove("pattern").remove("privacy_answer").commit();
    }

    public boolean isPasswordRemoved() {
        return prefs.getBoolean("password_removed", false);
    }

    public void setPasswordRemoved(boolean removed) {
        prefs.edit().putBoolean("password_removed", removed).apply();
    }

    /** The stored (hashed) security answer, "" when none. */
    public String getPrivacyAnswer() {
        return prefs.getString("privacy_answer", "");
    }

    /** Stores the hash of the security answer. */
    public void savePrivacyAnswer(String answer) {
        prefs.edit().putString("privacy_answer", PasswordHasher.hash(answer)).commit();
    }

    // ---- lock state ----

    public void setUnlockRequired(boolean required) {
        unlockRequired = required;
    }

    public boolean isUnlockRequired() {
        return unlockRequired;
    }

    /** The app was left (idle or closed by a key): the lock is asked again. */
    public void setSessionExpired(boolean expired) {
        if (expired) {
            unlockRequired = true;
        }
    }

    /** A screen under the lock asks for the pattern: a pattern is set and it was not drawn yet. */
    public boolean isLockEnabled() {
        return isPasswordSet() && unlockRequired;
    }

    // ---- ad-block ----

    /** The ad-block switch the browser reads (ThemeConfig.adBlockEnabled). */
    public boolean getAdBlockEnabled() {
        return PrefUtils.getBoolean(context, "sp_key_ad_block_enable", true);
    }

    public void setAdBlockEnabled(boolean enabled) {
        PrefUtils.putBoolean(context, "sp_key_ad_block_enable", enabled);
        ThemeConfig.getInstance().adBlockEnabled = enabled;
    }

    public boolean isAdBlockAutoUpdate() {
        return prefs.getBoolean("ad_block_auto_update", true);
    }

    public void setAdBlockAutoUpdate(boolean autoUpdate) {
        prefs.edit().putBoolean("ad_block_auto_update", autoUpdate).apply();
    }

    public long getAdBlockUpdateTime() {
        return prefs.getLong("ad_block_update_time", 0L);
    }

    public void setAdBlockUpdateTime(long time) {
        prefs.edit().putLong("ad_block_update_time", time).apply();
    }

    /**
     * Deletes the ads the user marked (DownloadProvider2's marked_ad_info) and sets the blocked-ad
     * count to blockedCount.
     */
    public void clearMarkedAds(Context ctx, long blockedCount) {
        try {
            ctx.getContentResolver().delete(MARKED_AD_URI, null, null);
        } catch (Exception e) {
            // provider not available
        }
        PrefUtils.putInt(context, "sp_key_blocked_ad_count", (int) blockedCount);
        ThemeConfig.getInstance().blockedAdCount = (int) blockedCount;
    }

    /** Writes pending changes to storage now. */
    public void save() {
        prefs.edit().commit();
    }
}
