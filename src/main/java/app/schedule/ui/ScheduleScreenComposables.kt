/*
 * Two stored two-argument lambdas, each created once when the object initializes and handed a
 * fixed integer key that also appears in its trace call. Both bodies follow the same steps and
 * differ only in that key and in the integer passed to h_2.b.
 */
package app.schedule.ui

import F0.h_2
import K.c0_2
import U.z_2
import androidx.compose.runtime.C_2
import androidx.compose.runtime.q_2
import i0.u0_2
import o0.d_2

/**
 * Holds references to composable instances so that repeated composition does not create new
 * lambda instances.
 */
object ScheduleScreenComposables {

    /** Lambda that composes the first icon. */
    val iconComposable: (q_2, Int) -> Unit =
        z_2.b(
            1108146940,
            false,
        ) { composer: q_2, changed: Int ->
            if (composer.n((changed and 3) != 2, changed and 1)) {
                // The C_2.q call here and the C_2.p call below sit under the same C_2.m() check,
                // so they run as a pair or not at all. The key given to C_2.q matches the one
                // passed to z_2.b above.
                if (C_2.m()) {
                    C_2.q(1108146940, changed, -1, "com.welsavo.app.brivetec.ui.schedule.ui.ComposableSingletons\$ScheduleScreenKt.lambda$1108146940.<anonymous> (ScheduleScreen.kt:143)")
                }
                c0_2.e(
                    h_2.b(d_2.k, 2131231640, composer, 54),
                    null,
                    null,
                    u0_2.b.f(),
                    composer,
                    3120,
                    4,
                )
                if (C_2.m()) {
                    C_2.p()
                }
            } else {
                // This branch runs when composer.n returns false for the low bits of changed. For
                // example, changed = 2 passes (2 and 3) != 2 as false and bit 0 as 0, while
                // changed = 3 passes true and 1.
                composer.I()
            }
        } as (q_2, Int) -> Unit

    /** Lambda that composes the second icon. */
    val secondIconComposable: (q_2, Int) -> Unit =
        z_2.b(
            -75904145,
            false,
        ) { composer: q_2, changed: Int ->
            if (composer.n((changed and 3) != 2, changed and 1)) {
                // The trace calls pair up here in the same way as in the first lambda, with this
                // lambda's own key, -75904145.
                if (C_2.m()) {
                    C_2.q(-75904145, changed, -1, "com.welsavo.app.brivetec.ui.schedule.ui.ComposableSingletons\$ScheduleScreenKt.lambda$-75904145.<anonymous> (ScheduleScreen.kt:152)")
                }
                c0_2.e(
                    h_2.b(d_2.k, 2131231853, composer, 54),
                    null,
                    null,
                    u0_2.b.f(),
                    composer,
                    3120,
                    4,
                )
                if (C_2.m()) {
                    C_2.p()
                }
            } else {
                composer.I()
            }
        } as (q_2, Int) -> Unit
}
