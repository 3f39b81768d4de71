package unnamed;

/**
 * Outcome of a request: code 0 with the parsed result, or an error code.
 */
public class ParseResult<T> {
    public int code;
    public T result;

    public ParseResult(T result) {
        this.result = result;
    }

    public ParseResult(int code, T result) {
        this.code = code;
        this.result = result;
    }
}
