/*
 * Keeps a fixed array of tracks for one group, plus a set of chosen indices into that array;
 * select replaces the whole set, and getSelectedIndices copies it out as an array, while
 * subclasses fill the protected set directly.
 */
package app.player2;

import androidx.media3.common.Format;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BaseTrackSelection<T extends BaseTrackSelection.Track> {
    public final int type;
    public final int groupIndex;
    public final T[] tracks;
    /**
     * A hash set, so duplicate indices collapse and the order of selection is not kept.
     */
    protected Set<Integer> selectedIndices = new HashSet<>();

    protected BaseTrackSelection(final int type, final int groupIndex, final T... tracks) {
        this.type = type;
        this.groupIndex = groupIndex;
        this.tracks = tracks;
    }

    /**
     * Drops indices outside the track array: with three tracks, select(5, 1, 1) leaves only {1},
     * and select() with no arguments empties the set.
     */
    public void select(int... selectedIndices) {
        this.selectedIndices.clear();
        for (int selectedIndex : selectedIndices) {
            if (selectedIndex >= 0 && selectedIndex < tracks.length) {
                this.selectedIndices.add(selectedIndex);
            }
        }
    }

    /**
     * Array order follows the hash set's iteration, not the order passed to select.
     */
    public int[] getSelectedIndices() {
        int[] indices = new int[selectedIndices.size()];
        Iterator<Integer> iterator = selectedIndices.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            indices[i++] = iterator.next();
        }

        return indices;
    }

    public void clearSelection() {
        selectedIndices.clear();
    }

    public static abstract class Track {
        public final int id;
        public final Format format;

        protected Track(int id, Format format) {
            this.id = id;
            this.format = format;
        }
    }
}
