package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;

/**
 * Starts the system speech recognizer; the main screen receives the spoken text in
 * onActivityResult under request code 4101 and searches it.
 */
public final class VoiceSearchLauncher {

    public static final int REQUEST_CODE_VOICE = 4101;

    private VoiceSearchLauncher() {
    }

    /** Returns false when the device has no recognizer (nothing is started then). */
    public static boolean startVoiceSearch(Activity activity) {
        if (activity == null) {
            return false;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_VOICE);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
