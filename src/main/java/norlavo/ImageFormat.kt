package norlavo

/**
 * Formats of the captured images.
 */
internal enum class ImageFormat {
    WEBP,
}
