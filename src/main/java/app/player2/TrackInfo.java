/*
 * Concrete track carrying only an id and format, used by bitrate selections.
 */
package app.player2;

import androidx.media3.common.Format;

public class TrackInfo extends BaseTrackSelection.Track {
    TrackInfo(final int id, final Format format) {
        super(id, format);
    }
}
