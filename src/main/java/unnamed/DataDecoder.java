package unnamed;

import android.util.Base64;

/**
 * Icons in the suggestion service's answer come as Base64 text.
 */
public final class DataDecoder {
    private DataDecoder() {
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
