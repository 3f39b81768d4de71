package unnamed;

/**
 * Result of a request to the rewards server, delivered on the main thread: onStart, then
 * onSuccess or onError, then onFinish.
 */
public interface ApiCallback<T> {

    void onStart();

    void onSuccess(T result);

    void onError(int code, String message);

    void onFinish();
}
