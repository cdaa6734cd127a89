package app.player2;

/**
 * What reports a player's position to its listeners.
 */
public interface PositionProvider {
    long getPosition();
}
