package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * When and for whom a questionnaire is offered after a referrer activation. The delay, in
 * minutes, comes from the listener (key questionnaire.delay.minutes).
 */
public final class QuestionnaireConfig {

    public int sceneId;
    public String source;
    public LongValueListener listener;
    public String deviceId;
    public String userId;

    public long getDelayMinutes() {
        if (listener == null) {
            return 1L;
        }
        long minutes = listener.getLong("questionnaire.delay.minutes");
        return minutes < 0 ? 1L : minutes;
    }

    public static final class Builder {
        public final QuestionnaireConfig config = new QuestionnaireConfig();
    }

    /**
     * Runs the task once the delay has passed, then cancels its timer.
     */
    public final class ShowTask extends TimerTask {
        private final long delayMinutes;
        private final Timer timer;
        private final Runnable task;

        public ShowTask(long delayMinutes, Timer timer, Runnable task) {
            this.delayMinutes = delayMinutes;
            this.timer = timer;
            this.task = task;
        }

        @Override
        public void run() {
            try {
                task.run();
            } finally {
                timer.cancel();
            }
        }
    }

    /**
     * Told when a questionnaire is ready for the user.
     */
    public interface Callback {
        void onReady(QuestionnaireRequest.Params params);
    }

    /**
     * Keeps the scene of a ready questionnaire (questionnaire_pending_scene), so the app can offer it.
     */
    public static final class PendingSceneCallback implements QuestionnaireConfig.Callback {
        final QuestionnaireConfig config;
        final Context context;

        public PendingSceneCallback(QuestionnaireConfig config, Context context) {
            this.config = config;
            this.context = context;
        }

        @Override
        public void onReady(QuestionnaireRequest.Params params) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putInt("questionnaire_pending_scene", params.sceneId).apply();
        }
    }

    /**
     * The delayed questionnaire task: hands the request to the callback when the user is known.
     */
    public static final class NotifyReadyTask implements Runnable {
        final QuestionnaireConfig config;
        final Context context;
        final QuestionnaireConfig.Callback callback;
        final QuestionnaireRequest.Params params;

        public NotifyReadyTask(QuestionnaireConfig config, Context context, QuestionnaireConfig.Callback callback,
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
}
