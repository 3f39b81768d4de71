package unnamed;

/**
 * Result callback of a server request. Subclasses override the outcome they handle and call
 * super; the base keeps the last outcome, so a posted callback can be read back.
 */
public class ResponseCallback implements ApiCallback {

    public boolean done = false;
    public boolean success = false;
    public Object result;
    public int errorCode;
    public String errorMessage;

    public ResponseCallback() {
    }

    @Override
    public void onStart() {
    }

    public void onSuccess(Object o) {
        done = true;
        success = true;
        result = o;
    }

    public void onError(int code, String message) {
        done = true;
        success = false;
        errorCode = code;
        errorMessage = message;
    }

    @Override
    public void onFinish() {
    }
}
