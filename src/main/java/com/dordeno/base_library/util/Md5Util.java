/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or an empty string when the
 * platform has no MD5 implementation.
 */
package com.dordeno.base_library.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String str) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("md5");
            // getBytes uses the platform's default charset, so non-ASCII text is hashed in that
            // encoding.
            byte[] bs = md5.digest(str.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : bs) {
                // Masking with 0xff turns a negative byte into a value from 0 to 255: -1 becomes
                // 255, or ff.
                int i = b & 0xff;
                String hexString = Integer.toHexString(i);
                // Values below 16 get a leading zero, so 10 becomes 0a and every byte keeps two
                // characters.
                if (hexString.length() == 1) {
                    stringBuilder.append("0" + hexString);
                } else {
                    stringBuilder.append(hexString);
                }
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
