package unnamed;

/**
 * The questionnaire request of a user: who asks and for which scene.
 */
public final class QuestionnaireRequest {

    public static final class Params {
        public String deviceId;
        public String userId;
        public int sceneId;
    }
}
