/*
 * Holds a Playlist and the index of its current item, and uses a PlaylistNavigator to work out
 * which item comes next. Integer.MIN_VALUE is the sentinel for no selection, both in currentIndex
 * and in the PlaybackState that getPosition builds from the navigator's result. PlaylistController
 * moves the index with setCurrentIndex and reads getPosition and hasNext to advance.
 */
package playback;

import app.player2.Logger;

import media.Playable;

import navigation.PlaylistNavigator;
import navigation.SequentialNavigator;

import playlist.Playlist;

import util.RangeUtil;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlaylistCursor<P extends Playable> {
    /**
     * Static cursor over Playlist.DEFAULT, so its index is shared by every user of it.
     */
    public static final PlaylistCursor DEFAULT = new PlaylistCursor(Playlist.DEFAULT);
    private Playlist<P> playlist;
    private PlaylistNavigator navigator;
    private CopyOnWriteArrayList<Object> listeners;

    private int currentIndex;

    public PlaylistCursor(Playlist<P> playlist) {
        this(playlist, Integer.MIN_VALUE);
    }

    public PlaylistCursor(Playlist<P> playlist, int index) {
        this(playlist, index, new SequentialNavigator());
    }

    /**
     * Rejects a null playlist or any null item with IllegalArgumentException. The shorter
     * constructors default to no selection and to a SequentialNavigator.
     */
    public PlaylistCursor(Playlist<P> playlist, int index, PlaylistNavigator navigator) {
        this.listeners = new CopyOnWriteArrayList();
        this.currentIndex = Integer.MIN_VALUE;
        if (playlist == null) {
            throw new IllegalArgumentException("Playlist cannot be null.");
        } else {
            Iterator i = playlist.getMediaList().iterator();

            while(i.hasNext()) {
                Playable o = (Playable)i.next();
                if (o == null) {
                    throw new IllegalArgumentException("Media in the playlistCase cannot be null.");
                }
            }

            this.playlist = playlist;
            this.navigator = navigator;
            this.setCurrentIndex(index);
        }
    }

    /**
     * Turns a navigator result into a snapshot, and a failing lookup is logged and treated as no
     * item. For example, index 5 on a three-item list makes get throw and media stays null, so
     * isEmpty is true and index becomes Integer.MIN_VALUE.
     */
    private PlaybackState buildPosition(PlaylistNavigator.NavigationResult result) {
        Playable media = null;
        if (Integer.MIN_VALUE != result.index) {
            try {
                media = (Playable)this.playlist.getMediaList().get(result.index);
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }

        boolean isEmpty = result.index == Integer.MIN_VALUE || media == null;
        int index = media == null ? Integer.MIN_VALUE : result.index;
        return new PlaybackState(result.hasNext, isEmpty, result.repeat, index, media);
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public PlaybackState getPosition() {
        // The navigator gets the current index and the list size, and its result describes the
        // step that PlaylistController plays next.
        PlaylistNavigator.NavigationResult navigationResult = this.navigator.navigate(this.currentIndex, this.playlist.getMediaList().size());
        return this.buildPosition(navigationResult);
    }

    public Playlist<P> getPlaylist() {
        return this.playlist;
    }

    public boolean hasNext() {
        return this.navigator.hasNext(this.currentIndex, this.playlist.getMediaList().size());
    }

    /**
     * An empty list always clears the selection. Otherwise an index that RangeUtil rejects for the
     * range 0 to size is stored as Integer.MIN_VALUE.
     */
    public void setCurrentIndex(int index) {
        if (this.playlist.getMediaList().size() == 0) {
            this.currentIndex = Integer.MIN_VALUE;
        } else {
            this.currentIndex = !RangeUtil.isInRange(index, 0L, this.playlist.getMediaList().size()) ? Integer.MIN_VALUE : index;
        }
    }
}
