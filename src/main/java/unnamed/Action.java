package unnamed;

/**
 * Something a button of the update dialog does; true when it was handled.
 */
public interface Action<T> {
    boolean perform(T t);
}
