package com.branelin.common.util;

import java.io.IOException;
import java.io.InputStream;

public class Strings {
    /**
     * Reads until end of stream and then closes the stream itself.
     */
    public static String readToString(InputStream in) throws IOException {
        StringBuilder out = new StringBuilder();
        byte[] buffer = new byte[4096];
        int bytesRead = 0;
        while(bytesRead != -1) {
            out.append(new String(buffer, 0, bytesRead));
            bytesRead = in.read(buffer);
        }

        in.close();
        return out.toString();
    }
}
