/*
 * Copies a stream to its end, fills a byte array from a stream, and closes a Closeable while
 * ignoring errors; only closeQuietly closes anything.
 */
package com.branelin.common.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Streams {
    public static void copy(final InputStream in, final OutputStream out) throws IOException {
        if (in == null || out == null) {
            throw new IOException("Unable to copy from or to a null stream.");
        }

        final byte[] buf = new byte[16 * 1024];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }

    public static void readFully(final InputStream input,
                                 final byte[] buffer) throws IOException {
        int remaining = buffer.length;
        int offset = 0;
        // The loop is needed because one read may return fewer bytes than asked. At end of input
        // it returns silently, leaving the rest of the buffer unfilled and giving the caller no
        // sign of it.
        do {
            final int delta = input.read(buffer, offset, remaining);
            if (delta == -1) {
                return;
            }

            offset += delta;
            remaining -= delta;
        }
        while (remaining > 0);
    }

    public static void closeQuietly(final Closeable stream) {
        if (stream == null) {
            return;
        }

        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }

}
