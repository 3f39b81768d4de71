package unnamed;

/**
 * A parser that reads the raw response itself.
 */
public abstract class ResponseProcessor<T> implements ResultParser<T> {
}
