/*
 * Reads an input stream fully into a String, closing the stream even on failure, and decodes the
 * bytes with the platform's default charset.
 */
package com.branelin.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Strings {
    public static String readToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int bytesRead = 0;
        try {
            // The first pass writes zero bytes, because bytesRead starts at 0.
            while(bytesRead != -1) {
                out.write(buffer, 0, bytesRead);
                bytesRead = in.read(buffer);
            }
        } finally {
            in.close();
        }
        return out.toString();
    }
}
