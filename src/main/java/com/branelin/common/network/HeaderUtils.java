/*
 * Reads HTTP response headers from an HttpURLConnection as strings, flags or integers. Each header
 * is looked up by the key its ResponseHeader supplies.
 */
package com.branelin.common.network;

import com.branelin.common.util.ResponseHeader;

import java.net.HttpURLConnection;
import java.text.NumberFormat;
import java.util.Locale;

public class HeaderUtils {

    public static String getHeaderString(HttpURLConnection connection, ResponseHeader rh) {
        return connection.getHeaderField(rh.getKey());
    }

    /**
     * The header counts as true only when it parses to exactly 1, so "2" yields false. A missing
     * or non-numeric header falls back to the default, passed in as 1 or 0.
     */
    public static boolean getHeaderBoolean(HttpURLConnection connection, ResponseHeader rh, boolean defaultValue) {
        return connection.getHeaderFieldInt(rh.getKey(), defaultValue ? 1 : 0) == 1;
    }

    /**
     * Parses with US grouping and drops any fraction, so " 1,234.9 " becomes 1234. A missing
     * header fails at trim and, like any parse failure, returns null.
     */
    public static Integer getHeaderInteger(HttpURLConnection connection, ResponseHeader rh) {
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
        numberFormat.setParseIntegerOnly(true);
        String val = getHeaderString(connection, rh);
        try {
            return numberFormat.parse(val.trim()).intValue();
        } catch (Exception ex) {
            return null;
        }
    }

    public static int getHeaderInt(HttpURLConnection connection, ResponseHeader rh, int defaultVal) {
        return connection.getHeaderFieldInt(rh.getKey(), defaultVal);
    }
}
