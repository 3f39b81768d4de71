/*
 * encrypt and decrypt each build a fresh Cipher through cipher(), so calls share no cipher state;
 * both use the one fixed key and IV below.
 */
package com.velsania.incubator.news.requests.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The feed's encryption of request and answer bodies: AES/CBC/PKCS5Padding of the UTF-8 text,
 * Base64 without line breaks. Text that can't be encrypted or decrypted gives "".
 */
public final class AESUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "velsania.content".getBytes(UTF8);
    /**
     * CBC needs an IV of exactly one AES block, 16 bytes; a wrong length makes cipher() throw, and
     * both callers turn that into an empty result.
     */
    private static final byte[] IV = "content.incubatr".getBytes(UTF8);

    private AESUtils() {
    }

    public static String encrypt(String text) {
        try {
            // Null text throws here, and the catch turns it into "" like any cipher failure.
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String text) {
        try {
            // Text that is not Base64, has bad padding or was made with another key throws and
            // comes back as "", so callers can't tell an empty plaintext from a failure.
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), UTF8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
