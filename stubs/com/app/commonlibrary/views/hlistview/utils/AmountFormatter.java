// Stand-in for the maker's library class com.app.commonlibrary.views.hlistview.utils.AmountFormatter (not served): money sums of amount texts.
package com.app.commonlibrary.views.hlistview.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AmountFormatter {

    /** a + b; an empty or unreadable amount counts as 0. */
    public static double add(String a, String b) {
        return amount(a).add(amount(b)).doubleValue();
    }

    /** a - b; an empty or unreadable amount counts as 0. */
    public static double subtract(String a, String b) {
        return amount(a).subtract(amount(b)).doubleValue();
    }

    /** Two decimals, rounded half up: 1234.5 gives "1234.50". */
    public static String format(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal amount(String text) {
        if (TextUtils.isEmpty(text)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(text.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
