/*
 * Exposes one static method whose empty body has no effect.
 */
package app.brivetec.player;

// No-op helper
public final class PipNoOpHelper {
    public static void doNothing() {}
}
