package norlavo

import com.amplitude.android.sessionreplay.a_2

/**
 * Flushes the storage and clears the replay state flag.
 */
fun stopReplayCoroutine(replayHandler: a_2) {
    // Storage is flushed first; then the flag is cleared under the state lock.
    replayHandler.storage.flush()
    synchronized(replayHandler.replayState) {
        replayHandler.replayState.detached = false
    }
}
