package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;

import java.util.List;

/**
 * Voice search through the device's speech recognizer. The result comes back to the main
 * screen's onActivityResult with request code 4101.
 */
public final class VoiceSearchHelper {
    public static final int REQUEST_VOICE = 4101;

    private VoiceSearchHelper() {
    }

    private static Intent recognizerIntent() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        return intent;
    }

    private static ResolveInfo findRecognizer(Context context) {
        if (context == null) {
            return null;
        }
        try {
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(
                    new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), PackageManager.MATCH_DEFAULT_ONLY);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isVoiceAvailable(Activity activity) {
        return findRecognizer(activity) != null;
    }

    public static void startVoiceSearch(Activity activity) {
        try {
            activity.startActivityForResult(recognizerIntent(), REQUEST_VOICE);
        } catch (Exception e) {
        }
    }

    /**
     * The voice engine used for the notification's hot words in the statistics: the package of the
     * speech recognizer, or "" when the device has none.
     */
    public static String getHotword(Context context) {
        ResolveInfo info = findRecognizer(context);
        return info == null || info.activityInfo == null ? "" : info.activityInfo.packageName;
    }
}
