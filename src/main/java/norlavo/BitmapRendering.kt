package norlavo

/**
 * Renders what a view shows into the image payload text of its node, or null.
 */
internal interface BitmapRendering {
    fun render(viewCache: BitmapPool, logger: Logger): String?
}
