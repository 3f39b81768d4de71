package unnamed;

import org.json.JSONObject;

/**
 * A plugin's answer to a page call: its status (the ordinal of the result code) and its message,
 * already written as a JavaScript value.
 */
public final class CallbackStatus {

    public enum ResultCode {
        NO_RESULT, OK, CLASS_NOT_FOUND_EXCEPTION, JSON_EXCEPTION
    }

    public final int status;
    public final String message;
    public boolean keepCallback;

    public CallbackStatus(ResultCode code) {
        this.status = code.ordinal();
        this.message = code == ResultCode.NO_RESULT ? "null" : JSONObject.quote(code.name());
    }

    public CallbackStatus(ResultCode code, String message) {
        this.status = code.ordinal();
        this.message = JSONObject.quote(message);
    }
}
