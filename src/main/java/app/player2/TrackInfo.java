package app.player2;

import androidx.media3.common.a_2;

/**
 * Plain track holding only id and format; BitrateTrackSelection uses it.
 */
public class TrackInfo extends BaseTrackSelection.Track {
    TrackInfo(final int id, final a_2 format) {
        super(id, format);
    }
}
