/*
 * Generic no-op PlaybackListener in which every callback has an empty body, so a subclass
 * overrides only the events it needs. PlaylistController's full constructor takes this type, and
 * passing null there installs PlaybackListener.EMPTY instead.
 */
package playback;

import media.Playable;

import playlist.Playlist;

public class DefaultPlaybackListener<P extends Playable> implements PlaybackListener<P> {
    @Override
    public void onPositionChanged(Playlist<P> playlist, int prevIndex, int currentIndex) {
    }

    @Override
    public void onPlaylistEnded(Playlist<P> playlist) {
    }

    @Override
    public void onMediaEnded(P media) {
    }

    @Override
    public void onMediaSwitching(Playlist<P> playlist, P oldMedia, P nextMedia, long delay) {
    }

    @Override
    public void onCurrentMediaChanged(Playlist<P> playlist, P oldMedia, P newMedia) {
    }

    @Override
    public void onPlaybackResumed(Playlist<P> playlist) {
    }

    @Override
    public void onPlaybackPaused(Playlist<P> playlist) {
    }
}
