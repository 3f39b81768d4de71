/* Stand-in for the Lausanne signature/anti-tamper SDK: it knows no signature, so the hash is empty. */
package org.lausanne;

public final class Lausanne {

    private static final Lausanne INSTANCE = new Lausanne();

    public static Lausanne getInstance() {
        return INSTANCE;
    }

    public byte[] getSignatureHash() {
        return new byte[0];
    }
}
