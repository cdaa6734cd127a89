/*
 * Stops a started session while holding startMutex. It halts recording and both managers'
 * recorders, flushes, and then clears isStarted. Once isStarted is false, later calls do nothing.
 */
package norlavo

import com.amplitude.android.sessionreplay.SessionReplay
import kotlinx.coroutines.sync.withLock

internal suspend fun SessionReplay.stopSession() {
    startMutex.withLock {
        if (isStarted.get()) {
            norlaVoLogger.debug("stopping...")
            stopRecording()
            webViewManager.stopRecorder()
            flutterViewManager.stopRecorder()
            flush()
            isStarted.set(false)
        }
    }
}
