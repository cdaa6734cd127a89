/*
 * Callbacks that PlaylistController fires as playback moves through a Playlist: position and media
 * changes, a pending switch with its delay, the end of a media item or of the playlist, and pause
 * and resume transitions. EMPTY is a raw-typed no-op that is used when no listener is set, so the
 * controller can call the listener without null checks.
 */
package playback;

import media.Playable;

import playlist.Playlist;

public interface PlaybackListener<P extends Playable> {
    PlaybackListener EMPTY = new PlaybackListener() {
        @Override
        public void onPositionChanged(Playlist playlist, int prevIndex, int newIndex) {
        }

        @Override
        public void onPlaylistEnded(Playlist playlist) {
        }

        @Override
        public void onMediaEnded(Playable media) {
        }

        @Override
        public void onMediaSwitching(Playlist playlist, Playable oldMedia, Playable nextMedia, long delay) {
        }

        @Override
        public void onCurrentMediaChanged(Playlist playlist, Playable oldMedia, Playable newMedia) {
        }

        @Override
        public void onPlaybackResumed(Playlist playlist) {
        }

        @Override
        public void onPlaybackPaused(Playlist playlist) {
        }
    };

    void onPositionChanged(Playlist<P> playlist, int prevIndex, int currentIndex);

    void onPlaylistEnded(Playlist<P> playlist);

    void onMediaEnded(P media);

    /**
     * delay is the wait in milliseconds before the controller actually loads nextMedia, which is
     * looked up by the requested index.
     */
    void onMediaSwitching(Playlist<P> playlist, P oldMedia, P nextMedia, long delay);

    void onCurrentMediaChanged(Playlist<P> playlist, P oldMedia, P newMedia);

    void onPlaybackResumed(Playlist<P> playlist);

    void onPlaybackPaused(Playlist<P> playlist);
}
