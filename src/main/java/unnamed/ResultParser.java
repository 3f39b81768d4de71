package unnamed;

/**
 * Turns a response into a result.
 */
public interface ResultParser<T> {
    ParseResult<T> parser(HttpResponse2 response) throws Exception;
}
