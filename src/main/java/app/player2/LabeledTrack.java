/*
 * Track with a mutable label, initially taken from its format's language.
 */
package app.player2;

import androidx.media3.common.Format;

public class LabeledTrack extends BaseTrackSelection.Track {
    public String label;

    LabeledTrack(final int id, final Format format) {
        super(id, format);
        this.label = format.language;
    }
}
