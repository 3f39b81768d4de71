package unnamed;

/**
 * A request's failure with the server's (or the parser's) code and message.
 */
public class ApiException extends Exception {
    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
