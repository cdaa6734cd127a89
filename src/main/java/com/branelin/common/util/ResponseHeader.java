package com.branelin.common.util;

/**
 * A response header that HeaderUtils reads from a connection by its key (the header's name).
 */
public interface ResponseHeader {
    String getKey();
}
