/*
 * Declares the flash check and torch on and off calls for camera helpers.
 */
package com.branelin.common.util;

public interface AbsCameraUtil {
    boolean isFlashAvailable();
    void turnOn();
    void turnOff();

}
