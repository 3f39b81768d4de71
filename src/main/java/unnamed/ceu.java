package unnamed;

import java.nio.charset.Charset;

/**
 * Constants of the network library: c is UTF-8.
 */
public final class ceu {
    public static final Charset c = Charset.forName("UTF-8");
}
