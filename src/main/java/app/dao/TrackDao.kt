/*
 * Persists UserSession entries as tracks, which are listed by track type and removed by id.
 */
package app.dao

import app.drama3.UserSession

interface TrackDao {

    fun addTracks(vararg track: UserSession)

    fun getTracksByType(trackType: String): List<UserSession>

    fun deleteTrack(trackId: Long)
}
