// Stand-in for the Stark ad SDK's load error: a code and a message.
package unnamed;

public final class AdError {

    public static final AdError NO_FILL = new AdError(3, "no fill");

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{" + code + ", " + message + "}";
    }
}
