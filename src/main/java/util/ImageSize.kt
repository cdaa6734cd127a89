package util

/**
 * A width and height in pixels.
 */
data class ImageSize(val width: Int, val height: Int) {

    /**
     * The candidate nearest to this size (smallest sum of the width and height differences); the
     * first one wins a tie. There must be at least one candidate.
     */
    fun findClosest(vararg candidates: ImageSize): ImageSize =
        candidates.minByOrNull { Math.abs(it.width - width) + Math.abs(it.height - height) }
            ?: throw IllegalArgumentException("No candidate sizes.")
}
