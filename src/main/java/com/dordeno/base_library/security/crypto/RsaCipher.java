/*
 * RSA with PKCS#1 v1.5 padding, using a public key passed as Base64 text of an X.509 key encoding.
 * encrypt Base64-encodes its ciphertext through Base642, and decrypt Base64-decodes its input
 * before running the cipher in decrypt mode with the same public key.
 */
package com.dordeno.base_library.security.crypto;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCipher {
    /**
     * RSA公钥解密
     * 数据
     */
    public static String decrypt(String aesKey, String key) throws Exception {
        PublicKey publicKey = loadPublicKey(key);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        // String.getBytes() here and in encrypt uses the platform default charset.
        byte[] decryptedData = cipher.doFinal(Base642.decode(aesKey.getBytes()));
        return new String(decryptedData);
    }

    /**
     * RSA公钥加密
     */
    public static String encrypt(String data, String key) throws Exception {
        PublicKey publicKey = loadPublicKey(key);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] encryptedData = cipher.doFinal(data.getBytes());
        // Base64 output is plain ASCII, so reading it as UTF-8 reproduces the characters exactly.
        return new String(Base642.encode(encryptedData), "UTF-8");
    }

    /**
     * 加载公钥
     *
     * @param publicKeyStr 公钥数据字符串
     * @throws Exception 加载公钥时产生的异常
     */
    public static PublicKey loadPublicKey(String publicKeyStr) throws Exception {
        // Base642.decode drops bytes outside the alphabet, so line breaks inside the key text are
        // ignored.
        byte[] buffer = Base642.decode(publicKeyStr.getBytes());
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
        return keyFactory.generatePublic(keySpec);
    }

}
