package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps the scene of a ready questionnaire (questionnaire_pending_scene), so the app can offer it.
 */
public final class QuestionnaireConfig$1 implements QuestionnaireConfig.Callback {
    final QuestionnaireConfig config;
    final Context context;

    public QuestionnaireConfig$1(QuestionnaireConfig config, Context context) {
        this.config = config;
        this.context = context;
    }

    @Override
    public void onReady(QuestionnaireRequest.Params params) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("questionnaire_pending_scene", params.sceneId).apply();
    }
}
