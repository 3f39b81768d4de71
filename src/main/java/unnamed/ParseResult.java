package unnamed;

/**
 * Outcome of a request: code 0 with the parsed result, or an error code.
 */
public class ParseResult<T> {
    public int code;
    public T result;
    /** The result as the content SDK reads it (the same object), with the response's HTTP code. */
    public T loadResult;
    public int errorCode;
    public int httpCode;

    public ParseResult(T result) {
        this.result = result;
        this.loadResult = result;
    }

    public ParseResult(int code, T result) {
        this.code = code;
        this.result = result;
        this.loadResult = result;
    }
}
