/*
 * Looks up Modifier.Node's declared kindSet field by reflection and makes it accessible, giving
 * null if any step throws.
 */
package norlavo

import androidx.compose.ui.Modifier
import java.lang.reflect.Field

internal object ModifierKindSetField : () -> Field? {
    override fun invoke(): Field? =
        try {
            Modifier.Node::class.java.getDeclaredField("kindSet").apply { isAccessible = true }
        } catch (_: Throwable) {
            null
        }
}
