/*
 * Appends each argument's string form in order with no separator; a null argument appears as
 * "null", and no arguments give an empty string. format only delegates.
 */
package com.jalnenor.app.util;

/**
 * Joins values into one string, e.g. concat(2018, "-", 5) gives "2018-5".
 */
public class StringUtil {

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static String format(Object... parts) {
        return concat(parts);
    }
}
