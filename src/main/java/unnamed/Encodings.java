package unnamed;

/**
 * Names of text encodings.
 */
public final class Encodings {
    public static final String UTF8 = "UTF-8";
}
