/*
 * Keeps a z.n1_2 value in Compose mutable state and forwards a, b, c and d to whichever value is
 * current. Snapshot readers of these calls are therefore invalidated when setInsets replaces the
 * value.
 */
package ui.compose

import androidx.compose.runtime.mutableStateOf

class InsetsHolder(initialInsets: z.n1_2 = z.q1_2.b(0, 0, 0, 0)) : z.n1_2 {
    private val insetsState = mutableStateOf(initialInsets)

    val insets: z.n1_2
        get() = insetsState.value

    override fun a(density: V0.e_2, layoutDirection: V0.u_2): Int =
        insets.a(density, layoutDirection)

    override fun b(density: V0.e_2): Int = insets.b(density)

    override fun c(density: V0.e_2, layoutDirection: V0.u_2): Int =
        insets.c(density, layoutDirection)

    override fun d(density: V0.e_2): Int = insets.d(density)

    fun setInsets(value: z.n1_2) {
        insetsState.value = value
    }
}
