/*
 * Callback that receives one key together with its string value as a result.
 */
package unnamed;

public interface PairCallback {
    void onResult(String key, String value);
}
