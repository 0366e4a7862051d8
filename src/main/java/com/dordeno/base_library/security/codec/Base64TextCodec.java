/*
 * Converts between bytes and standard Base64 text (A-Z, a-z, 0-9, '+', '/', with '=' padding)
 * using two lookup tables built once in the static block. decode removes whitespace, requires
 * whole four-character groups, and turns each group into three bytes, with a padded last group
 * giving one or two bytes. encode packs each three bytes into four characters and pads the tail.
 * Malformed input gives null rather than an exception.
 */
package com.dordeno.base_library.security.codec;

public final class Base64TextCodec {
    /**
     * Maps an ASCII code to its 6-bit value, with -1 for characters outside the alphabet; it has
     * 128 entries, so callers must check c < 128 before indexing.
     */
    private static byte[] DECODE_TABLE;
    private static char[] ENCODE_TABLE;
    private static char PAD_CHAR;

    // 初始化解码表和编码表
    static {
        int i;
        int j;
        PAD_CHAR = '=';
        DECODE_TABLE = new byte[128];
        ENCODE_TABLE = new char[64];
        for (i = 0; i < 128; i++) {
            DECODE_TABLE[i] = (byte) -1;
        }
        // 'Z' down to 'A' (90..65) map to 25..0, e.g. 'C' (67) becomes 2.
        i = 90;
        while (i >= 65) {
            DECODE_TABLE[i] = (byte) (i - 65);
            i--;
        }
        i = 122;
        while (i >= 97) {
            DECODE_TABLE[i] = (byte) ((i - 97) + 26);
            i--;
        }
        // Digits map to 52..61, e.g. '0' (48) becomes 52; '+' and '/' take the last two values 62
        // and 63.
        i = 57;
        while (i >= 48) {
            DECODE_TABLE[i] = (byte) ((i - 48) + 52);
            i--;
        }
        DECODE_TABLE[43] = (byte) 62;
        DECODE_TABLE[47] = (byte) 63;
        // Fills the inverse table so that ENCODE_TABLE[DECODE_TABLE[c]] == c for every alphabet
        // character.
        for (j = 0; j <= 25; j++) {
            ENCODE_TABLE[j] = (char) (j + 65);
        }
        j = 0;
        i = 26;
        while (i <= 51) {
            ENCODE_TABLE[i] = (char) (j + 97);
            i++;
            j++;
        }
        j = 52;
        i = 0;
        while (j <= 61) {
            ENCODE_TABLE[j] = (char) (i + 48);
            j++;
            i++;
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Returns null for null input, for a length that is not a multiple of 4 after whitespace
     * removal, for a character outside the alphabet, or for nonzero leftover bits before padding;
     * empty or all-whitespace input gives an empty array.
     */
    public static byte[] decode(String str) {
        if (str == null) {
            return null;
        }
        char[] chars = str.toCharArray();
        // Compacts the array in place, so only the first length entries are meaningful from here
        // on.
        int length = stripWhitespace(chars);
        if (length % 4 != 0) {
            return null;
        }
        int groupCount = length / 4;
        if (groupCount == 0) {
            return new byte[0];
        }
        // Sized as if no padding is present; a padded last group copies into a shorter result
        // instead.
        byte[] decoded = new byte[(groupCount * 3)];
        int group = 0;
        int charIndex = 0;
        int byteIndex = 0;
        // 除最后一组外的完整四字符组
        for (; group < groupCount - 1; group++) {
            char first = chars[charIndex++];
            if (!isValidChar(first)) {
                return null;
            }
            char second = chars[charIndex++];
            if (!isValidChar(second)) {
                return null;
            }
            char third = chars[charIndex++];
            if (!isValidChar(third)) {
                return null;
            }
            char fourth = chars[charIndex++];
            if (!isValidChar(fourth)) {
                return null;
            }
            byte b1 = DECODE_TABLE[first];
            byte b2 = DECODE_TABLE[second];
            byte b3 = DECODE_TABLE[third];
            byte b4 = DECODE_TABLE[fourth];
            // Worked example "TWFu": T=19, W=22, F=5, u=46 give (19<<2)|(22>>4)=77 'M',
            // (6<<4)|1=97 'a', and (5<<6)|46=366, which truncates to 110 'n'.
            decoded[byteIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
            decoded[byteIndex++] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
            decoded[byteIndex++] = (byte) ((b3 << 6) | b4);
        }
        // Stays null, and is returned as null, when the last group's first or second character is
        // invalid, or when it has '=' in the third position only.
        byte[] result = null;
        // 最后一组，可能带有填充字符
        char first = chars[charIndex++];
        if (isValidChar(first)) {
            char second = chars[charIndex++];
            if (isValidChar(second)) {
                byte b1 = DECODE_TABLE[first];
                byte b2 = DECODE_TABLE[second];
                char third = chars[charIndex];
                char fourth = chars[charIndex + 1];
                if (isValidChar(third) && isValidChar(fourth)) {
                    byte b3 = DECODE_TABLE[third];
                    byte b4 = DECODE_TABLE[fourth];
                    decoded[byteIndex] = (byte) ((b1 << 2) | (b2 >> 4));
                    decoded[byteIndex + 1] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
                    decoded[byteIndex + 2] = (byte) (b4 | (b3 << 6));
                    return decoded;
                }
                // Form "xx==" carries one byte, so the low 4 bits of the second character must be
                // zero; e.g. "TQ==" has Q=16, 16&15=0, and decodes to 77 'M'.
                if (isPadChar(third) && isPadChar(fourth)) {
                    if ((b2 & 15) != 0) {
                        return null;
                    }
                    // After the loop, group is groupCount-1, so copied equals byteIndex: the
                    // number of bytes from the full groups.
                    int copied = group * 3;
                    result = new byte[copied + 1];
                    System.arraycopy(decoded, 0, result, 0, copied);
                    result[byteIndex] = (byte) ((b1 << 2) | (b2 >> 4));
                    return result;
                }
                // Form "xxx=" carries two bytes, so the low 2 bits of the third character must be
                // zero; this branch falls through and returns result.
                if (!isPadChar(third) && isPadChar(fourth)) {
                    byte b3 = DECODE_TABLE[third];
                    if ((b3 & 3) != 0) {
                        return null;
                    }
                    int copied = group * 3;
                    result = new byte[copied + 2];
                    System.arraycopy(decoded, 0, result, 0, copied);
                    result[byteIndex] = (byte) ((b1 << 2) | (b2 >> 4));
                    result[byteIndex + 1] = (byte) (((b3 >> 2) & 15) | ((b2 & 15) << 4));
                }
            }
        }
        return result;
    }

    /**
     * Null gives null and empty gives ""; otherwise the output has four characters per started
     * 24-bit group, e.g. 4 bytes = 32 bits gives one full group plus remainder 8, so 8 characters.
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        int length = data.length * 8;
        if (length == 0) {
            return "";
        }
        int remainder = length % 24;
        int groupCount = length / 24;
        char[] encoded = new char[((remainder != 0 ? groupCount + 1 : groupCount) * 4)];
        int dataIndex = 0;
        int charIndex = 0;
        for (int group = 0; group < groupCount; group++) {
            byte first = data[dataIndex++];
            byte second = data[dataIndex++];
            byte third = data[dataIndex++];
            byte secondLow = (byte) (second & 15);
            byte firstLow = (byte) (first & 3);
            // 负数右移后清除符号扩展的高位
            byte firstHigh = (byte) ((first & Byte.MIN_VALUE) == 0 ? first >> 2 : (first >> 2) ^ 192);
            byte secondHigh = (byte) ((second & Byte.MIN_VALUE) == 0 ? second >> 4 : (second >> 4) ^ 240);
            byte thirdHigh = (byte) ((third & Byte.MIN_VALUE) == 0 ? third >> 6 : (third >> 6) ^ 252);
            encoded[charIndex++] = ENCODE_TABLE[firstHigh];
            encoded[charIndex++] = ENCODE_TABLE[(firstLow << 4) | secondHigh];
            encoded[charIndex++] = ENCODE_TABLE[(secondLow << 2) | thirdHigh];
            // The low six bits of the third byte form the fourth character.
            encoded[charIndex++] = ENCODE_TABLE[third & 63];
        }
        if (remainder == 8) {
            byte first = data[dataIndex];
            byte firstLow = (byte) (first & 3);
            byte firstHigh = (byte) ((first & Byte.MIN_VALUE) == 0 ? first >> 2 : (first >> 2) ^ 192);
            encoded[charIndex++] = ENCODE_TABLE[firstHigh];
            // The two leftover bits of the single trailing byte are padded with four zero bits,
            // and two '=' characters complete the group.
            encoded[charIndex++] = ENCODE_TABLE[firstLow << 4];
            encoded[charIndex++] = PAD_CHAR;
            encoded[charIndex] = PAD_CHAR;
        } else if (remainder == 16) {
            byte first = data[dataIndex];
            byte second = data[dataIndex + 1];
            byte secondLow = (byte) (second & 15);
            byte firstLow = (byte) (first & 3);
            byte firstHigh = (byte) ((first & Byte.MIN_VALUE) == 0 ? first >> 2 : (first >> 2) ^ 192);
            byte secondHigh = (byte) ((second & Byte.MIN_VALUE) == 0 ? second >> 4 : (second >> 4) ^ 240);
            encoded[charIndex++] = ENCODE_TABLE[firstHigh];
            encoded[charIndex++] = ENCODE_TABLE[secondHigh | (firstLow << 4)];
            encoded[charIndex++] = ENCODE_TABLE[secondLow << 2];
            encoded[charIndex] = PAD_CHAR;
        }
        return new String(encoded);
    }

    private static boolean isPadChar(char c) {
        return c == PAD_CHAR;
    }

    /**
     * The c < 128 test keeps the index inside DECODE_TABLE; '=' has no entry, so padding counts as
     * invalid here.
     */
    private static boolean isValidChar(char c) {
        return c < 128 && DECODE_TABLE[c] != (byte) -1;
    }

    private static boolean isWhitespace(char c) {
        return c == ' ' || c == 13 || c == 10 || c == 9;
    }

    /**
     * Shifts non-whitespace characters (space, CR, LF, tab) to the front and returns their count;
     * entries past that count keep stale characters.
     */
    private static int stripWhitespace(char[] chars) {
        if (chars == null) {
            return 0;
        }
        int length = chars.length;
        int i = 0;
        int count = 0;
        while (i < length) {
            if (!isWhitespace(chars[i])) {
                chars[count] = chars[i];
                count++;
            }
            i++;
        }
        return count;
    }
}
