/*
 * Under the channel mutex, resets lastTargetUrl and readiness and clears the web messages.
 */
package norlavo

import kotlinx.coroutines.sync.withLock

internal suspend fun WebViewRecordingChannel.clearData() =
    mutex.withLock {
        lastTargetUrl = null
        channelReady = false
        webMessageManager.clear()
    }
