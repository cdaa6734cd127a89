package norlavo

/**
 * The Compose host view class whose getRoot is looked up; null where Compose can't be loaded.
 */
internal object RootMethodHolder {
    val rootMethod: Lazy<Class<*>?> =
        lazy { runCatching { Class.forName("androidx.compose.ui.platform.AndroidComposeView") }.getOrNull() }
}
