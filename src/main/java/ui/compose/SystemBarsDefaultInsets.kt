package ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import z.q1_2
import z.t1_2

/**
 * Insets for visual components, combined from two insets of [t1_2].
 */
val z.n1_2.a_2.systemBarsForVisualComponents: z.n1_2
    /**
     * ReadOnlyComposable: the getter only reads composition state and emits no groups.
     */
    @Composable
    @ReadOnlyComposable
    get() = q1_2.f(t1_2.c(this), t1_2.b(this))
