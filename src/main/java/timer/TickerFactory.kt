package timer

import kotlinx.coroutines.CoroutineScope
import ticker.Ticker

/**
 * A ticker that calls onTick every periodMillis in scope once it is started.
 */
fun createTicker(onTick: (Int) -> Unit, scope: CoroutineScope, periodMillis: Long): Ticker =
    Ticker(scope, periodMillis, onTick)
