package util;

public final class MathUtils {
    private MathUtils() {
    }

    /** The value bounded by min and max; min wins when max is below it. */
    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
