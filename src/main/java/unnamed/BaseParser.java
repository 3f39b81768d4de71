package unnamed;

/**
 * A parser of the content SDK's responses.
 */
public abstract class BaseParser<T> implements ResultParser<T> {
}
