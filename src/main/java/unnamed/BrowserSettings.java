package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selvivo.browser.R;
import com.selvivo.browser.app.SuperBrowserApplication;

/**
 * Browser-wide settings and actions: the default browser, the copy float ("easy search"),
 * typed input recorded into the search_record table, the keyboard, sharing the app.
 */
public final class BrowserSettings {

    /** The search_record table of BrowserProvider. */
    public static final Uri SEARCH_RECORD_URI = Uri.parse("content://com.su.per.speed.browser.provider.Browser/search_record");
    /** search_record.type: text searched for / a URL opened. */
    public static final int TYPE_SEARCH = 0;
    public static final int TYPE_URL = 1;

    private static final String SP = "service_process_sp";
    private static final String KEY_COPY_FLOAT = "sp_key_copy_float_enable";

    private BrowserSettings() {
    }

    // ---- default browser ----

    /** The package that opens web links by default, or null when the user is asked each time. */
    public static String getDefaultBrowserPackage(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info == null || info.activityInfo == null) {
                return null;
            }
            String pkg = info.activityInfo.packageName;
            // "android" is the chooser: no default is set
            return "android".equals(pkg) ? null : pkg;
        } catch (Exception e) {
            return null;
        }
    }

    /** The default browser's package for statistics ("none" when there is none). */
    public static String getDefaultBrowser(Context context) {
        String pkg = getDefaultBrowserPackage(context);
        return TextUtils.isEmpty(pkg) ? "none" : pkg;
    }

    public static boolean isDefaultBrowser(Context context) {
        return context != null && TextUtils.equals(getDefaultBrowserPackage(context), context.getPackageName());
    }

    // ---- copy float / easy search ----

    public static boolean isCopyFloatEnabled(Context context) {
        return PushPrefs.getBoolean(context, SP, KEY_COPY_FLOAT, false);
    }

    public static void setCopyFloatEnabled(Context context, boolean enabled) {
        PushPrefs.putBoolean(context, SP, KEY_COPY_FLOAT, enabled);
    }

    /** "Easy search" is the search float offered on copied text. */
    public static boolean isEasySearchEnabled(Context context) {
        return isCopyFloatEnabled(context);
    }

    public static void setEasySearchEnabled(Context context, boolean enabled) {
        setCopyFloatEnabled(context, enabled);
    }

    /** Offering copied links is the same copy float. */
    public static boolean isLinkCopyEnabled(Context context) {
        return isCopyFloatEnabled(context);
    }

    /** Without clipboard authorization the copied-text features are turned off. */
    public static void setClipboardAllowed(Context context, boolean allowed) {
        if (!allowed) {
            setCopyFloatEnabled(context, false);
        }
    }

    // ---- typed input history ----

    /** Records typed text: a URL (isUrl) or a search, newest first in the search_record table. */
    public static void addToHistory(final String text, final boolean isUrl) {
        final Context context = SuperBrowserApplication.appContext;
        if (context == null || TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        TaskExecutor2.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                saveRecord(context.getContentResolver(), text.trim(), isUrl);
            }
        });
    }

    public static void loadInput(String text, boolean isUrl) {
        addToHistory(text, isUrl);
    }

    public static void recordInput(String text, boolean isUrl) {
        addToHistory(text, isUrl);
    }

    static void saveRecord(ContentResolver resolver, String text, boolean isUrl) {
        ContentValues values = new ContentValues();
        values.put("content", text);
        values.put("type", isUrl ? TYPE_URL : TYPE_SEARCH);
        values.put("last_require_time", System.currentTimeMillis());
        if (isUrl) {
            String url = text.contains("://") ? text : "http://" + text;
            String host = Uri.parse(url).getHost();
            if (host != null) {
                values.put("domain", host);
            }
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(SEARCH_RECORD_URI, new String[]{"_id"}, "content = ?",
                    new String[]{text}, null);
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                resolver.update(SEARCH_RECORD_URI, values, "_id = ?", new String[]{String.valueOf(id)});
            } else {
                resolver.insert(SEARCH_RECORD_URI, values);
            }
        } catch (Exception ignored) {
            // provider not available
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // ---- keyboard ----

    /** Puts the cursor after the text and brings up the keyboard. */
    public static void setupEditText(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        if (editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
        showSoftInput(editText);
    }

    public static void showSoftInput(final EditText editText) {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }

    // ---- share ----

    public static void shareApp(Activity activity) {
        if (activity == null) {
            return;
        }
        String appName = AppUtils.getAppName(activity);
        String text = activity.getString(R.string.common_share_app_text, appName, activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.common_share_app_title)));
        } catch (Exception ignored) {
            // no app can share text
        }
    }
}
