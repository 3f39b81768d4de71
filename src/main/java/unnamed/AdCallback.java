package unnamed;

/**
 * A slot that shows its ad inside a list: besides the request timing, it puts a place for an
 * already loaded ad into the list.
 */
public interface AdCallback extends AdRequestCallback {

    void insertAdPlaceholder();
}
