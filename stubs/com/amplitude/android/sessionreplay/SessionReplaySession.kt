// Stand-in for the session-replay SDK's session (com.amplitude:session-replay-android is not served);
// only the members the code under norlavo/ calls. It keeps whether recording was stopped.
package com.amplitude.android.sessionreplay

class SessionReplaySession(
    val sessionId: Long,
    var uiChangeCallback: (() -> Unit)? = null,
) {
    var isRecording: Boolean = true
        private set

    fun stopRecording() {
        isRecording = false
    }
}
