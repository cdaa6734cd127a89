/*
 * Selection over bitrate-carrying tracks that can choose every track up to a reference bitrate.
 */
package app.player2;

import android.annotation.SuppressLint;

public class BitrateTrackSelection extends BaseTrackSelection<TrackInfo> {

    protected BitrateTrackSelection(final int type, final int groupIndex, final TrackInfo... tracks) {
        super(type, groupIndex, tracks);
    }

    /**
     * Replaces the current selection with every track whose bitrate is at most max's; with max at
     * 2000, tracks at 1000 and 2000 are chosen and 3000 is not.
     */
    @SuppressLint("UnsafeOptInUsageError")
    public void selectAtLeast(TrackInfo max) {
        selectedIndices.clear();

        for (int i = 0; i < tracks.length; i++) {
            TrackInfo trackInfo = tracks[i];
            if (max.format.bitrate >= trackInfo.format.bitrate) {
                selectedIndices.add(i);
            }
        }

    }

}
