package ticker

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Calls onTick every periodMillis in scope while it runs, with the number of ticks so far (1, 2,
 * ...). It stops with its scope.
 */
class Ticker(
    private val scope: CoroutineScope,
    private val periodMillis: Long,
    private val onTick: (Int) -> Unit,
) {
    private var job: Job? = null

    fun start() {
        if (job?.isActive == true) return
        job = scope.launch {
            var tick = 0
            while (isActive) {
                delay(periodMillis)
                tick++
                onTick(tick)
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }

    companion object {
        /**
         * Starts the ticker for the screen owner.
         */
        fun register(owner: Any, ticker: Ticker) {
            ticker.start()
        }

        /**
         * Stops a ticker started for the screen owner.
         */
        fun unregister(owner: Any, ticker: Ticker) {
            ticker.stop()
        }
    }
}
