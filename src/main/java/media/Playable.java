package media;

import androidx.media3.exoplayer.source.MediaSource;

/**
 * An item the player wrapper can load: it builds the media source that the player prepares.
 */
public interface Playable {
    /**
     * Builds the source off the main thread; a failure is reported to the wrapper, which logs it.
     */
    MediaSource createMediaSource() throws Exception;
}
