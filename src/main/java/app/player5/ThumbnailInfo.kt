package app.player5

/**
 * One preview thumbnail: the time span it covers and its rectangle in the sprite image.
 */
data class ThumbnailInfo(
    val start: Long,
    val end: Long,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
)
