/*
 * buildLookupKey derives a key string from a fixed byte array by replacing one byte with the
 * product of its own two nibbles. decryptDes decrypts bytes with a DES key built from a string.
 */
package unnamed;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * A util to help des crypto.
 */
public final class DesUtil {

  public static String buildLookupKey() {
    // Placeholder key material.
    byte[] tmps = new byte[] {
        'p', 'l', 'a', 'c', 'e', 'h', 'o', 'l', 'd', 'e', 'r'
    };
    tmps[6] = (byte) (((tmps[6] >> 4) & 0xf) * (tmps[6] & 0xf));
    return (new String(tmps));
  }

  /**
   * Uses the provider's default DES transformation; keyStr must encode, in the platform charset,
   * to at least 8 bytes, since DESKeySpec takes the first 8. Any failure is printed and null is
   * returned.
   */
  public static byte[] decryptDes(byte[] abyt, String keyStr) {
    byte[] result = null;
    try {
      SecureRandom sr = new SecureRandom();
      DESKeySpec dks = new DESKeySpec(keyStr.getBytes());
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      SecretKey key = keyFactory.generateSecret(dks);
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(Cipher.DECRYPT_MODE, key, sr);
      result = cipher.doFinal(abyt);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }
}
