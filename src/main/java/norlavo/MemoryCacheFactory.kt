/*
 * Sizes the BitmapCache at a fifth of max heap. For example, 536870912 gives 107374182.
 */
package norlavo

internal object MemoryCacheFactory : () -> BitmapCache {
    override fun invoke(): BitmapCache = BitmapCache((Runtime.getRuntime().maxMemory() / 5).toInt())
}
