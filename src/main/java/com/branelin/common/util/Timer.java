/*
 * Holds a started-or-stopped state that starts as stopped.
 */
package com.branelin.common.util;

public class Timer {
    private enum State {
        STARTED, STOPPED
    }

    private State state;

    public Timer() {
        state = State.STOPPED;
    }
}
