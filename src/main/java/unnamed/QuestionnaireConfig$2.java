package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * The delayed questionnaire task: hands the request to the callback when the user is known.
 */
public final class QuestionnaireConfig$2 implements Runnable {
    final QuestionnaireConfig config;
    final Context context;
    final QuestionnaireConfig.Callback callback;
    final QuestionnaireRequest.Params params;

    public QuestionnaireConfig$2(QuestionnaireConfig config, Context context, QuestionnaireConfig.Callback callback,
                                 QuestionnaireRequest.Params params) {
        this.config = config;
        this.context = context;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void run() {
        if (callback != null && !TextUtils.isEmpty(params.deviceId) && !TextUtils.isEmpty(params.userId)) {
            callback.onReady(params);
        }
    }
}
