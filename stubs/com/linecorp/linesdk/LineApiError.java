/*
 * Stand-in for the LINE SDK (com.linecorp.linesdk:linesdk, not served by the registry here): the
 * error of a LINE login that didn't succeed.
 */
package com.linecorp.linesdk;

public final class LineApiError {

    private final int httpResponseCode;
    private final String message;

    public LineApiError(int httpResponseCode, String message) {
        this.httpResponseCode = httpResponseCode;
        this.message = message;
    }

    public int getHttpResponseCode() {
        return httpResponseCode;
    }

    public String getMessage() {
        return message;
    }
}
