/*
 * Offers a static log(tags, msg) entry point. Its body does nothing with its arguments, so callers
 * such as OkHttpManager produce no output.
 */
package com.dordeno.base_library.util;

public class LogUtil {
    public static void log(String tags, String msg) {
    }

}
