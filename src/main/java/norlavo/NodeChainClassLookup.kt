package norlavo

import java.lang.reflect.AccessibleObject

/**
 * The Compose node chain class and its head field, looked up once; null where they can't be reached.
 */
internal object NodeChainClassLookup {
    val nodeClass: Class<*>? by lazy {
        runCatching { Class.forName("androidx.compose.ui.node.NodeChain") }.getOrNull()
    }

    val headField: AccessibleObject? by lazy(ListHeadFieldFinder)
}
