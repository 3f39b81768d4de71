package unnamed;

import android.os.Bundle;

/**
 * Result of a search SDK request: a status code and its data.
 */
public interface SearchCallback {
    void onResult(int statusCode, Bundle bundle);
}
