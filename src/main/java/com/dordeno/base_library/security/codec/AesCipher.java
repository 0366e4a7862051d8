/*
 * Builds a new Cipher on every call. encrypt turns the text's UTF-8 bytes into cipher bytes and
 * then into Base64 text, and decrypt undoes both steps in reverse. generateKey draws 16 characters
 * from a 62-character alphabet with SecureRandom. Since these characters are ASCII, they give the
 * 16 key bytes that AES-128 uses.
 */
package com.dordeno.base_library.security.codec;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (ECB, PKCS5 padding) over UTF-8 text; the key is a 16-character string, the cipher text Base64.
 */
public class AesCipher {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String generateKey() {
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // nextInt's bound is the alphabet length, so each index falls within 0 to 61.
            key.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return key.toString();
    }

    public static String encrypt(String data, String key) throws Exception {
        return Base64TextCodec.encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String data, String key) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64TextCodec.decode(data)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key size comes from the key's UTF-8 byte count. 16 bytes gives AES-128, and a length
        // that AES does not accept makes init throw.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
