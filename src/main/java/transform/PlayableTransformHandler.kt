package transform

/**
 * Told when a live playable has been turned into the source the player loads.
 */
interface PlayableTransformHandler {
    fun onTransform()
}
