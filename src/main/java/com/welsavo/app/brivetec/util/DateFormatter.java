package com.welsavo.app.brivetec.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the ISO 8601 times of the drama JSON, such as 2016-05-01T08:30:00.000Z (UTC).
 */
public final class DateFormatter {

    private static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private DateFormatter() {
    }

    /**
     * Returns null when the text is not such a time.
     */
    public static Date parse(String iso) {
        SimpleDateFormat format = new SimpleDateFormat(ISO_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(iso);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Rewrites a date written in one pattern in another, e.g. "1990/05/12" from "yyyy/MM/dd" to
     * "yyyy-MM-dd"; null when the text is not a date in the first pattern.
     */
    public static String convert(String fromPattern, String toPattern, String text) {
        try {
            Date date = new SimpleDateFormat(fromPattern, Locale.US).parse(text);
            return new SimpleDateFormat(toPattern, Locale.US).format(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The time of day of a date in the device's time zone, such as "08:30".
     */
    public static String formatTime(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
    }
}
