/*
 * Provides a SHA-1 hex digest, a process-wide wrapping id counter and a bit-flag test.
 */
package com.branelin.common.util;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class Utils {
    private final static AtomicLong counter = new AtomicLong(1);

    /**
     * Returns the SHA-1 of the string's UTF-8 bytes as 40 lowercase hex characters. Any exception,
     * including a null input, yields an empty string instead.
     */
    public static String sha1(String string) {
        StringBuilder autoIdSb = new StringBuilder();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] messageDigest = string.getBytes("UTF-8");
            digest.update(messageDigest, 0, messageDigest.length);
            messageDigest = digest.digest();
            for (byte d : messageDigest)
                autoIdSb.append(String.format("%02X", d));
            return autoIdSb.toString().toLowerCase(Locale.US);
        } catch (Exception e) {
            return "";
        }
    }

    public static long nextId() {
        long current;

        do {
            current = counter.get();
            // The compare-and-set retry keeps ids unique across threads. Ids start at 1, and once
            // Long.MAX_VALUE - 1 has been handed out the counter wraps to 1.
            final long next = current + 1 > Long.MAX_VALUE - 1 ? 1 : current + 1;
            if (counter.compareAndSet(current, next))
                return current;
        } while (true);
    }

    public static boolean hasFlag(final int flagOne, final int flagTwo) {
        // True when the two values share any bit, e.g. 6 & 4 = 4 gives true.
        return (flagOne & flagTwo) != 0;
    }
}
