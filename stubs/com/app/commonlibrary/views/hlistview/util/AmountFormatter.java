// Stand-in for the maker's library class com.app.commonlibrary.views.hlistview.util.AmountFormatter (not served): the same as views.hlistview.utils.AmountFormatter.
package com.app.commonlibrary.views.hlistview.util;

public class AmountFormatter {

    public static String format(double value) {
        return com.app.commonlibrary.views.hlistview.utils.AmountFormatter.format(value);
    }

    /** The sum of two amount texts. */
    public static double calculate(String a, String b) {
        return com.app.commonlibrary.views.hlistview.utils.AmountFormatter.add(a, b);
    }
}
