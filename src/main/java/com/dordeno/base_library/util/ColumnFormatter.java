/*
 * Joins key/value pairs into one string and left-pads each key with spaces, so that keys line up
 * by their width in GB2312 bytes. In that encoding a Chinese character counts as two bytes and an
 * ASCII character as one.
 */
package com.dordeno.base_library.util;

import android.annotation.SuppressLint;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

public class ColumnFormatter {

    /**
     * A single buffer shared by all calls. It is cleared at the start of formatColumns, so each
     * result holds only that call's entries.
     */
    static StringBuffer buf = new StringBuffer();

    /**
     * GB2312 编码下的字节长度
     */
    @SuppressLint("NewApi")
    private static int byteLength(String str) {
        return str.getBytes(Charset.forName("GB2312")).length;
    }

    public static String formatColumns(LinkedHashMap<String, String> dataMap) {
        buf.delete(0, buf.length());
        // ':' is one byte in GB2312, so count is (32 - 1) / 2 = 15. A 5-byte key then gets 10
        // spaces, and a key of 15 bytes or more gets none.
        int count = (32 - byteLength(":")) / 2;

        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            for (int i = 0; i < count - byteLength(entry.getKey()); i++) {
                buf.append(" ");
            }
            buf.append(entry.getKey() + "：" + entry.getValue());
        }

        return buf.toString();
    }
}
