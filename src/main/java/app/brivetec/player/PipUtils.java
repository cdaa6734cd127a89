/*
 * Declares a final class with no fields or methods.
 */
package app.brivetec.player;

public final class PipUtils {}
