/*
 * Starts replay at most once. Under startMutex it checks isStarted, attaches all listeners, and
 * only then sets the flag, so concurrent callers cannot attach twice.
 */
package norlavo

import com.amplitude.android.sessionreplay.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

suspend fun CoroutineScope.startReplayCoroutine(replay: a_2) {
    replay.startMutex.withLock {
        if (!replay.isStarted.get()) {
            replay.norlaVoLogger.debug("starting...")
            a_2.attachAllListeners(replay)
            replay.isStarted.set(true)
        }
    }
}
