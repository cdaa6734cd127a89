/*
 * Reflectively gets l_2's declared field "b" and makes it accessible. It returns null if either
 * step throws.
 */
package norlavo

import androidx.compose.ui.node.l_2
import java.lang.reflect.Field

internal object DelegateFieldAccessor : () -> Field? {
    override fun invoke(): Field? =
        runCatching {
            l_2::class.java.getDeclaredField("b").also {
                it.isAccessible = true
            }
        }.getOrNull()
}
