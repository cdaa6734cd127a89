/*
 * Stand-in for the LINE SDK (com.linecorp.linesdk:linesdk, not served by the registry here): the
 * access token a LINE login gives.
 */
package com.linecorp.linesdk;

public final class LineAccessToken {

    private final String tokenString;

    public LineAccessToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }
}
