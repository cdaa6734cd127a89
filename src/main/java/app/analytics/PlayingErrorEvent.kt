/*
 * Builds a "Player Error Occurred" event from a required error code and message plus optional
 * content details.
 */
package app.analytics

import app.version.BaseVersionInfo

class PlayingErrorEvent(playingErrorCode: String, playingErrorMessage: String, contentId: String?, contentName: String?, episodeNumber: String?) : BaseVersionInfo() {
    init {
        setEventType("Player Error Occurred")

        setEventProperties(mutableMapOf<String, Any>().apply {
            // The three content fields are added only when non-null, while the error code and
            // message below are always present.
            contentId?.let { put("content_id", it) }
            contentName?.let { put("content_name", it) }
            episodeNumber?.let { put("episode_number", it) }
            put("playing_error_code", playingErrorCode)
            put("playing_error_message", playingErrorMessage)
        })
    }
}
