package unnamed;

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
}
