package com.welsavo.chocomembersso.util;

import java.util.Iterator;
import java.util.Map;

/** Joins the Graph API's field list and a field's attributes into their request forms. */
public final class JoinUtils {

    private JoinUtils() {
    }

    /** The items, separated by separator: "id,name,email". */
    public static String join(Iterator<?> items, String separator) {
        StringBuilder builder = new StringBuilder();
        while (items.hasNext()) {
            builder.append(items.next());
            if (items.hasNext()) builder.append(separator);
        }
        return builder.toString();
    }

    /** Each entry as key, start, value, end, separated by separator: "width(500).height(500)". */
    public static String join(Map<?, ?> entries, char separator, char start, char end) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<?, ?> entry : entries.entrySet()) {
            if (builder.length() > 0) builder.append(separator);
            builder.append(entry.getKey()).append(start).append(entry.getValue()).append(end);
        }
        return builder.toString();
    }
}
