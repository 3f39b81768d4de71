package unnamed;

/**
 * Receives the parsed outcome of a request, or the exception that ended it.
 */
public interface ParseCallback<T> {
    void onFinished(ParseResult<T> result);

    void onFail(Exception e);
}
