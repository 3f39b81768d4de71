/*
 * Reports whether any activity can handle the speech-recognition intent, asking the package
 * manager with no match flags; a null context gives false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;

/**
 * Whether the device has a voice recognizer.
 */
public class VoiceSearchSupport {

    public static boolean isVoiceSearchAvailable(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        return pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() > 0;
    }
}
