package unnamed;

/**
 * Why a campaign load failed: a code (2 network, 3 server, 4 only installed apps) and its text.
 */
public class AdError2 {
    public int code;
    public String message;

    @Override
    public String toString() {
        return code + " " + message;
    }
}
