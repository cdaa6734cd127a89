/*
 * Holds a seek label text and the position to seek to.
 */
package app.player.calc

data class FastRewindData(
    val fastOrRewindText: String,
    val seekToPosition: Long,
)
