package norlavo

/**
 * Classes looked up by name for reflection; null where the class can't be loaded.
 */
internal object ClassLookup {
    fun getViewGroupClass(): Class<*>? = runCatching { Class.forName("android.view.ViewGroup") }.getOrNull()
}
