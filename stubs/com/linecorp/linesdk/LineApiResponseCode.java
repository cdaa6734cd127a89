/*
 * Stand-in for the LINE SDK (com.linecorp.linesdk:linesdk, not served by the registry here): the
 * outcome of a LINE login.
 */
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    AUTHENTICATION_AGENT_ERROR,
}
