/*
 * Builds encrypted request parameters: the data is AES-encrypted under a key from
 * AesCipher.generateKey, and that key is RSA-encrypted with the public key from KeyJni. The second
 * method reverses this: it RSA-decrypts the key with the same public key, then AES-decrypts the
 * data.
 */
package com.dordeno.base_library.security;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.security.codec.AesCipher;
import com.dordeno.base_library.security.crypto.RsaCipher;
import com.dordeno.base_library.util.LogUtil;
import com.dordeno.base_library.jni.KeyJni;

import java.util.HashMap;
import java.util.Map;

/**
 * AES加密工具
 *
 */
public class SecurityTools {

    /**
     * Returns a map with the AES ciphertext under "parameter_data" and the RSA-wrapped key under
     * "parameter_key", or null if any step throws.
     */
    public static Map<String, String> buildEncryptedParams(String data){
        try {
            String aesKey= AesCipher.generateKey();
            String encryptData= AesCipher.encrypt(data,aesKey);
            KeyJni keyJni = new KeyJni();
            String key= RsaCipher.encrypt(aesKey, keyJni.getPublicKey(BaseApplication.Companion.getInstance()));
            LogUtil.log("SecurityTools","PublicKey:"+keyJni.getPublicKey(BaseApplication.Companion.getInstance()));
            //组合使用了RSA和AES的算法
            Map<String, String> params=new HashMap<>();
            params.put("parameter_data",encryptData);
            params.put("parameter_key",key);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 解密
     */
    public static String encryptData(String aesKey, String data) {
        // aesKey is the RSA-wrapped key produced as "parameter_key"; any failure in either cipher
        // yields null.
        try {
            //组合使用了RSA和AES的算法
            return AesCipher.decrypt(data,RsaCipher.decrypt(aesKey,new KeyJni().getPublicKey(BaseApplication.Companion.getInstance())));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
