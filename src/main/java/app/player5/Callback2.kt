package app.player5

/**
 * Told when a live playable has been turned into the source the player loads.
 */
interface Callback2 {
    fun onTransform()
}
