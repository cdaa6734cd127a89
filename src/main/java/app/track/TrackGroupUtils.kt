package app.track

import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks

/**
 * Track group look-ups of the track selectors.
 */
object TrackGroupUtils {
    /** Same id and same formats. */
    fun isSameGroup(first: TrackGroup, second: TrackGroup): Boolean = first == second

    /** The selected group of the given track type, or null when none of that type is selected. */
    fun findGroup(tracks: Tracks, trackType: Int): TrackGroup? =
        tracks.groups.firstOrNull { it.type == trackType && it.isSelected }?.mediaTrackGroup
}
