/*
 * Reports whether AndroidComposeView can be loaded at runtime: touching its companion throws if it
 * can't, which yields false.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package norlavo

import androidx.compose.ui.platform.AndroidComposeView

internal object ComposeViewCheck : () -> Boolean {
    override fun invoke(): Boolean =
        try {
            AndroidComposeView
            true
        } catch (e: Throwable) {
            false
        }
}
