package app.ad.nativead

/**
 * Contract for an ad that can be loaded and destroyed.
 */
interface AdLifecycle {
    fun load()
    /**
     * In TimeoutAdLoader, load() after destroy() clears the destroyed flag and starts again.
     */
    fun destroy()
}
