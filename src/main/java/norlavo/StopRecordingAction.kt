package norlavo

import com.amplitude.android.sessionreplay.SessionReplaySession

/**
 * Calls the session's UI change callback, if one is set, and then stops its recording.
 */
internal class StopRecordingAction(
    private val session: SessionReplaySession,
) : () -> Unit {
    override fun invoke() {
        session.uiChangeCallback?.invoke()
        session.stopRecording()
    }
}
