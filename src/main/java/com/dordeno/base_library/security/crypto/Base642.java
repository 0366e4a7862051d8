/*
 * Byte-array Base64 codec with the same alphabet as the text codec, with tables built in the
 * static block. decode first drops every byte that is neither an alphabet character nor '=', then
 * converts four-byte groups to three bytes, giving fewer bytes for a padded group. encodeChunked
 * produces four output bytes per three input bytes and, when asked, inserts a CRLF separator after
 * every 76 output characters plus one at the end.
 */
package com.dordeno.base_library.security.crypto;

public class Base642 {
    /**
     * Indexed only by non-negative byte values; isBase64Byte checks b >= 0 before using it.
     */
    private static byte[] DECODE_TABLE = new byte[255];
    private static byte[] ENCODE_TABLE = new byte[64];
    static final byte[] LINE_SEPARATOR = "\r\n".getBytes();

    // 初始化解码表和编码表
    static {
        int i;
        int j;
        for (i = 0; i < 255; i++) {
            DECODE_TABLE[i] = (byte) -1;
        }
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
        i = 57;
        while (i >= 48) {
            DECODE_TABLE[i] = (byte) ((i - 48) + 52);
            i--;
        }
        DECODE_TABLE[43] = (byte) 62;
        DECODE_TABLE[47] = (byte) 63;
        for (j = 0; j <= 25; j++) {
            ENCODE_TABLE[j] = (byte) (j + 65);
        }
        j = 0;
        i = 26;
        while (i <= 51) {
            ENCODE_TABLE[i] = (byte) (j + 97);
            i++;
            j++;
        }
        j = 52;
        i = 0;
        while (j <= 61) {
            ENCODE_TABLE[j] = (byte) (i + 48);
            j++;
            i++;
        }
        ENCODE_TABLE[62] = (byte) 43;
        ENCODE_TABLE[63] = (byte) 47;
    }

    /**
     * Full groups are counted before padding is stripped, and output size is (length without '=')
     * - groupCount. For example "TWE=" gives 3 - 1 = 2 bytes, and 8 unpadded characters give 8 - 2
     * = 6. Characters after the last full group are ignored.
     */
    public static byte[] decode(byte[] data) {
        data = discardInvalid(data);
        if (data.length == 0) {
            return new byte[0];
        }
        int groupCount = data.length / 4;
        int length = data.length;
        // 去掉末尾的填充字符
        while (data[length - 1] == (byte) 61) {
            length--;
            if (length == 0) {
                return new byte[0];
            }
        }
        byte[] decoded = new byte[(length - groupCount)];
        int i = 0;
        int outIndex = 0;
        while (i < groupCount) {
            int inIndex = i * 4;
            byte third = data[inIndex + 2];
            byte fourth = data[inIndex + 3];
            byte first = DECODE_TABLE[data[inIndex]];
            byte second = DECODE_TABLE[data[inIndex + 1]];
            // '=' in the third position means one output byte; '=' only in the fourth means two.
            // For "TWE=", T=19, W=22, E=4 give 77 'M' and (6<<4)|1=97 'a'.
            if (third == (byte) 61 || fourth == (byte) 61) {
                if (third == (byte) 61) {
                    decoded[outIndex] = (byte) ((first << 2) | (second >> 4));
                } else if (fourth == (byte) 61) {
                    byte thirdValue = DECODE_TABLE[third];
                    decoded[outIndex] = (byte) ((first << 2) | (second >> 4));
                    decoded[outIndex + 1] = (byte) (((second & 15) << 4) | ((thirdValue >> 2) & 15));
                }
            } else {
                byte thirdValue = DECODE_TABLE[third];
                byte fourthValue = DECODE_TABLE[fourth];
                decoded[outIndex] = (byte) ((first << 2) | (second >> 4));
                decoded[outIndex + 1] = (byte) (((second & 15) << 4) | ((thirdValue >> 2) & 15));
                decoded[outIndex + 2] = (byte) ((thirdValue << 6) | fourthValue);
            }
            // A padded group writes fewer than three bytes but still advances the index by 3,
            // which only works when that group is the last one.
            outIndex += 3;
            i++;
        }
        return decoded;
    }

    /**
     * data must not be null. The result is a trimmed copy holding only '=' and alphabet bytes, so
     * whitespace, CRLF and negative bytes are dropped.
     */
    static byte[] discardInvalid(byte[] data) {
        byte[] buffer = new byte[data.length];
        int i = 0;
        int count = 0;
        while (i < data.length) {
            if (isBase64Byte(data[i])) {
                buffer[count] = data[i];
                count++;
            }
            i++;
        }
        byte[] result = new byte[count];
        System.arraycopy(buffer, 0, result, 0, count);
        return result;
    }

    public static byte[] encode(byte[] data) {
        return encodeChunked(data, false);
    }

    /**
     * Example: 60 bytes give 20 groups and 80 characters; with chunking, lineCount = ceil(80/76) =
     * 2, so 4 separator bytes make 84. CRLF is inserted after character 76, and the final CRLF
     * fills the last two slots.
     */
    public static byte[] encodeChunked(byte[] data, boolean chunked) {
        int lineCount;
        int length = data.length * 8;
        int remainder = length % 24;
        int groupCount = length / 24;
        if (remainder != 0) {
            length = (groupCount + 1) * 4;
        } else {
            length = groupCount * 4;
        }
        if (chunked) {
            if (LINE_SEPARATOR.length == 0) {
                lineCount = 0;
            } else {
                lineCount = (int) Math.ceil((double) (((float) length) / 76.0f));
            }
            length += LINE_SEPARATOR.length * lineCount;
        } else {
            lineCount = 0;
        }
        byte[] encoded = new byte[length];
        int group = 0;
        int outIndex = 0;
        int linesWritten = 0;
        int nextLineEnd = 76;
        while (group < groupCount) {
            byte first = data[group * 3];
            byte second = data[(group * 3) + 1];
            byte third = data[(group * 3) + 2];
            byte secondLow = (byte) (second & 15);
            byte firstLow = (byte) (first & 3);
            // 负数右移后清除符号扩展的高位
            byte firstHigh = (byte) ((first & Byte.MIN_VALUE) == 0 ? first >> 2 : (first >> 2) ^ 192);
            byte secondHigh = (byte) ((second & Byte.MIN_VALUE) == 0 ? second >> 4 : (second >> 4) ^ 240);
            byte thirdHigh = (byte) ((third & Byte.MIN_VALUE) == 0 ? third >> 6 : (third >> 6) ^ 252);
            encoded[outIndex] = ENCODE_TABLE[firstHigh];
            encoded[outIndex + 1] = ENCODE_TABLE[(firstLow << 4) | secondHigh];
            encoded[outIndex + 2] = ENCODE_TABLE[(secondLow << 2) | thirdHigh];
            encoded[outIndex + 3] = ENCODE_TABLE[third & 63];
            outIndex += 4;
            // 每76个字符插入一个换行
            if (chunked && outIndex == nextLineEnd) {
                System.arraycopy(LINE_SEPARATOR, 0, encoded, outIndex, LINE_SEPARATOR.length);
                linesWritten++;
                // The next break position counts the separators already written plus 76 characters
                // per line, e.g. after the first line: 2*1 + 2*76 = 154.
                nextLineEnd = (LINE_SEPARATOR.length * linesWritten) + ((linesWritten + 1) * 76);
                outIndex += LINE_SEPARATOR.length;
            }
            group++;
        }
        int dataIndex = group * 3;
        if (remainder == 8) {
            byte first = data[dataIndex];
            byte firstLow = (byte) (first & 3);
            byte firstHigh = (byte) ((first & Byte.MIN_VALUE) == 0 ? first >> 2 : (first >> 2) ^ 192);
            encoded[outIndex] = ENCODE_TABLE[firstHigh];
            encoded[outIndex + 1] = ENCODE_TABLE[firstLow << 4];
            encoded[outIndex + 2] = 61;
            encoded[outIndex + 3] = 61;
        } else if (remainder == 16) {
            byte first = data[dataIndex];
            byte second = data[dataIndex + 1];
            byte secondLow = (byte) (second & 15);
            byte firstLow = (byte) (first & 3);
            byte firstHigh = (byte) ((first & Byte.MIN_VALUE) == 0 ? first >> 2 : (first >> 2) ^ 192);
            byte secondHigh = (byte) ((second & Byte.MIN_VALUE) == 0 ? second >> 4 : (second >> 4) ^ 240);
            encoded[outIndex] = ENCODE_TABLE[firstHigh];
            encoded[outIndex + 1] = ENCODE_TABLE[secondHigh | (firstLow << 4)];
            encoded[outIndex + 2] = ENCODE_TABLE[secondLow << 2];
            encoded[outIndex + 3] = 61;
        }
        // Fills the separator slot reserved for the last line whenever the loop did not already
        // write it.
        if (chunked && linesWritten < lineCount) {
            System.arraycopy(LINE_SEPARATOR, 0, encoded, encoded.length - LINE_SEPARATOR.length, LINE_SEPARATOR.length);
        }
        return encoded;
    }

    /**
     * Java bytes are signed, so the b >= 0 test keeps the table index non-negative; '=' (61) is
     * accepted separately because it has no table entry.
     */
    private static boolean isBase64Byte(byte b) {
        return b == (byte) 61 || (b >= 0 && DECODE_TABLE[b] != (byte) -1);
    }
}
