/*
 * Formats an int price in hundredths as a two-decimal string; for example, 1999 becomes "19.99".
 */
package com.calvatro.physicalstore.common.helper;

public class PriceHelper {

    public static String parsePrice(int price) {
        return String.format("%.2f", price / 100f);
    }
}
