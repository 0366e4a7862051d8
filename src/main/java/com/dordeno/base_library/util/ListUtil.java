/*
 * Treats a null list and a list of size zero alike as empty, so callers can test for both with one
 * call.
 */
package com.dordeno.base_library.util;

import java.util.List;

public class ListUtil {

    /**
     * 集合是否为空
     *
     * @param bs
     * @return
     */
    public static boolean isEmpty(List bs) {
        if (bs == null || bs.size() <= 0) {
            return true;
        }
        return false;
    }
}
