/*
 * Immutable snapshot of a navigation step. As PlaylistCursor builds it, an isEmpty snapshot has
 * index Integer.MIN_VALUE and null media.
 */
package playback;

import media.Playable;

public class PlaybackState {
    public final boolean hasNext;
    public final boolean isEmpty;
    public final boolean repeat;
    public final int index;
    public final Playable media;

    public PlaybackState(boolean hasNext, boolean isEmpty, boolean repeat, int index, Playable media) {
        this.hasNext = hasNext;
        this.isEmpty = isEmpty;
        this.index = index;
        this.repeat = repeat;
        this.media = media;
    }
}
