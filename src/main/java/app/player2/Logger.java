package app.player2;

/**
 * The log of the player classes: a failure they catch and go on from is written with its stack
 * trace to the app's log.
 */
public final class Logger {
    private static final String TAG = "Player";

    private Logger() {
    }

    public static void log(Throwable throwable) {
        app.logging.Logger.logException(TAG, String.valueOf(throwable), throwable);
    }

    public static void logException(Throwable throwable) {
        log(throwable);
    }
}
