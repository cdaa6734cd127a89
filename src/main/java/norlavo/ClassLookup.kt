package norlavo

/**
 * Classes looked up by name for reflection; null where the class can't be loaded.
 */
internal object ClassLookup {
    val androidComposeViewClass: Class<*>? by lazy {
        runCatching { Class.forName("androidx.compose.ui.platform.AndroidComposeView") }.getOrNull()
    }

    fun getViewGroupClass(): Class<*>? = runCatching { Class.forName("android.view.ViewGroup") }.getOrNull()
}
