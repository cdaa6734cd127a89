package app.compose.modifier

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Remembers a throttle that runs an action only if at least [throttleMs] milliseconds
 * have passed since the last action it ran.
 *
 * @param throttleMs Minimum milliseconds between handled actions.
 */
@Composable
private fun rememberThrottle(throttleMs: Long): (() -> Unit) -> Unit {
    // Survives recomposition; starting at 0 lets the first tap through.
    val lastClickTime = remember { mutableLongStateOf(0L) }
    // Keyed on throttleMs, so a new interval rebuilds the lambda but keeps the last handled time.
    return remember(throttleMs) {
        { action: () -> Unit ->
            val now = System.currentTimeMillis()
            // A tap exactly throttleMs later still runs: with 800, taps at 1000 and 1800 both run,
            // one at 1799 does not.
            if (now - lastClickTime.longValue >= throttleMs) {
                // Recorded before the action, so an action that throws still starts the interval.
                lastClickTime.longValue = now
                action()
            }
        }
    }
}

/**
 * Drop-in replacement for [Modifier.clickable] with built-in throttling: taps within
 * [throttleMs] of the last handled tap are ignored.
 *
 * Example:
 * Modifier.throttleClickable(800) { onPay() }
 */
fun Modifier.throttleClickable(
    throttleMs: Long,
    onClick: () -> Unit,
): Modifier = composed {
    val throttle = rememberThrottle(throttleMs)
    // Keeps the click lambda the same while the throttle and the handler are unchanged.
    val stableOnClick = remember(throttle, onClick) {
        {
            throttle(onClick)
        }
    }
    clickable(onClick = stableOnClick)
}
