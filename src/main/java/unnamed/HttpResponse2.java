/*
 * Holds a completed HTTP response whose body has already been read into memory. Its text can
 * therefore be taken any number of times without going back to the network. Body.readAll drains a
 * stream into the byte array that the constructor wraps.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A finished HTTP exchange: status code and message, headers, the body and the request.
 */
public final class HttpResponse2 {
    public final int code;
    public final String message;
    public final HttpHeaders headers;
    public final Body body;
    public final ZeusRequest request;

    HttpResponse2(ZeusRequest request, int code, String message, HttpHeaders headers, byte[] body) {
        this.request = request;
        this.code = code;
        this.message = message;
        this.headers = headers;
        // A null body becomes an empty array in Body, so body and its bytes are never null.
        this.body = new Body(body);
    }

    public boolean isSuccessful() {
        // Only 2xx counts, so for example a 304 or any other 3xx answer is not successful.
        return code >= 200 && code < 300;
    }

    /**
     * The response body, read fully.
     */
    public static final class Body {
        private final byte[] bytes;

        Body(byte[] bytes) {
            this.bytes = bytes == null ? new byte[0] : bytes;
        }

        public String readString() {
            try {
                return new String(bytes, "utf-8");
            } catch (IOException e) {
                // Java always supports UTF-8, so this empty fallback is not reached in practice.
                return "";
            }
        }

        public String string() throws IOException {
            return new String(bytes, "utf-8");
        }

        /**
         * Reads in 4 KB chunks until read returns -1, then returns everything gathered; the stream
         * is left open for the caller to close.
         */
        public static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
