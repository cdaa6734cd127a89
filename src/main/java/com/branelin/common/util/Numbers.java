/*
 * Converts a Number or numeric String to a Double and throws ClassCastException for anything else,
 * including null and unparseable text such as "abc", so callers catch one exception type for every
 * failure.
 */
package com.branelin.common.util;

public class Numbers {
    private Numbers() {
    }

    public static Double toDouble(Object obj) {
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        } else if (obj instanceof String) {
            try {
                return Double.valueOf((String) obj);
            } catch (NumberFormatException e) {
                throw new ClassCastException("Unable to parse " + obj + " as double.");
            }
        }

        throw new ClassCastException("Unable to parse " + obj + " as double.");
    }
}
