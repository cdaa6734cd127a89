package media;

/**
 * A playable that decides whether loading it seeks to the given start position.
 */
public interface ResumablePlayable extends Playable {
    boolean shouldResume();
}
