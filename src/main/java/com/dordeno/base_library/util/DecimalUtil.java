/*
 * Subtracts two decimal strings with BigDecimal, so "0.3" minus "0.1" gives exactly "0.2". Input
 * that is not a number throws NumberFormatException.
 */
package com.dordeno.base_library.util;

import java.math.BigDecimal;

public class DecimalUtil {

    /**
     * oprand1-oprand2
     *
     * @param oprand1
     * @param oprand2
     * @return
     */
    public static String subtract2(String oprand1, String oprand2) {
        return new BigDecimal(oprand1).subtract(new BigDecimal(oprand2)).toString();
    }
}
