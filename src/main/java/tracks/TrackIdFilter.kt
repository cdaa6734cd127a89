package tracks

/**
 * Decides which tracks the player lists by their id: a track without an id is not listed.
 */
object TrackIdFilter {
    fun isSupported(id: String?): Boolean = id != null
}
