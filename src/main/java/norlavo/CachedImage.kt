package norlavo

/**
 * An image together with its ID.
 */
internal class CachedImage(
    val image: ImagePayload,
    val id: String,
)
